package com.pelroza.utils.xml;

/**
 * An {@link XMLObject} that ignores everything; subclasses override what they read.
 */
public class XMLAdapter implements XMLObject
{
	public XMLAdapter()
	{
	}

	/**
	 * This is the (XMLContext, String) constructor shape that XMLHandler looks up reflectively for
	 * classes mapped to a tag.
	 */
	public XMLAdapter(XMLContext context, String tagName)
	{
	}

	public void setXMLAttribute(XMLContext context, String name, String value)
	{
	}

	public void addXMLElement(XMLContext context, XMLObject element)
	{
	}

	public void setXMLReference(XMLContext context, String name, Object value)
	{
	}
}

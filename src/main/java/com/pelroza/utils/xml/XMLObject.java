package com.pelroza.utils.xml;

/**
 * An object read from an XML element by the {@link XMLHandler}.
 */
public interface XMLObject
{
	void setXMLAttribute(XMLContext context, String name, String value);

	/**
	 * Called on the parent when a child's end tag is read, so the child is complete by then.
	 */
	void addXMLElement(XMLContext context, XMLObject element);

	void setXMLReference(XMLContext context, String name, Object value);
}

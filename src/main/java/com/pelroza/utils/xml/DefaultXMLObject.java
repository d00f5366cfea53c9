package com.pelroza.utils.xml;

/**
 * The object made for an element without tag mapping: its name and text.
 */
public class DefaultXMLObject extends XMLAdapter
{
	private String name;
	private String content;

	public DefaultXMLObject(XMLContext context, String name)
	{
		super(context, name);
		this.name=name;
	}

	public String getName()
	{
		return name;
	}

	public String getContent()
	{
		return content;
	}

	/**
	 * Set by XMLHandler at the end tag, trimmed unless trimming is turned off. An element without
	 * text gets "".
	 */
	void setContent(String content)
	{
		this.content=content;
	}
}

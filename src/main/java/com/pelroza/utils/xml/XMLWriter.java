/*
 * Writes an XML document through a fixed order of calls: start for the declaration, then nested
 * startElement/closeElement pairs, with addElement for text leaves. setAttribute is only valid
 * right after startElement, while that start tag is still unfinished. tagOpen tracks such an
 * unfinished tag: the next child finishes it with ">", while closeElement on an element with no
 * children writes "/>" instead. depth counts the open elements and sets how many tabs begin each
 * new line.
 */
package com.pelroza.utils.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes indented XML that {@link XMLHandler} reads back. The stream is flushed, never closed.
 */
public class XMLWriter
{
	private Writer writer;
	private String encoding;
	private int depth;
	private boolean tagOpen;

	public XMLWriter(OutputStream out, String encoding)
	{
		// A null encoding falls back to UTF-8, and the same name is written into the declaration
		// by start.
		this.encoding=encoding!=null ? encoding : "UTF-8";
		try
		{
			writer=new OutputStreamWriter(out, this.encoding);
		}
		catch (IOException e)
		{
			// An unknown encoding name shows up here as an UnsupportedEncodingException, which is
			// rethrown unchecked.
			throw new IllegalArgumentException(e);
		}
	}

	public void start() throws IOException
	{
		writer.write("<?xml version=\"1.0\" encoding=\""+encoding+"\"?>");
	}

	public void startElement(String name) throws IOException
	{
		closeTag();
		newLine();
		writer.write("<"+name);
		tagOpen=true;
		// depth rises only after the tag is written, so the children of this element are indented
		// one tab deeper than the element itself.
		depth++;
	}

	public void setAttribute(String name, String value) throws IOException
	{
		// The start tag must still be open, because the attribute text is appended to it. A null
		// value writes no attribute at all.
		if (value!=null) writer.write(" "+name+"=\""+escape(value, true)+"\"");
	}

	public void setAttribute(String name, boolean value) throws IOException
	{
		setAttribute(name, String.valueOf(value));
	}

	public void addElement(String name, String text) throws IOException
	{
		closeTag();
		newLine();
		// Writes a complete leaf and leaves depth unchanged. Null text gives an empty element,
		// while "" gives <name></name>.
		if (text==null) writer.write("<"+name+"/>");
		else writer.write("<"+name+">"+escape(text, false)+"</"+name+">");
	}

	public void closeElement(String name) throws IOException
	{
		// depth drops before the newline so that the end tag lines up with its start tag. For
		// example, startElement("a"), addElement("b","x") and closeElement("a") write
		// "\n<a>\n\t<b>x</b>\n</a>".
		depth--;
		if (tagOpen)
		{
			writer.write("/>");
			tagOpen=false;
		}
		else
		{
			newLine();
			writer.write("</"+name+">");
		}
	}

	public void flush() throws IOException
	{
		writer.flush();
	}

	private void closeTag() throws IOException
	{
		// Finishes a pending start tag with ">" so that content can follow. It writes nothing when
		// no tag is pending.
		if (tagOpen) writer.write(">");
		tagOpen=false;
	}

	private void newLine() throws IOException
	{
		writer.write("\n");
		for (int i=0; i<depth; i++) writer.write("\t");
	}

	/**
	 * Quotes, newlines and tabs stay literal in text but become character references inside
	 * attributes, where XML attribute-value normalization would otherwise turn the whitespace into
	 * spaces. Carriage returns are always written as a reference.
	 */
	private static String escape(String value, boolean attribute)
	{
		StringBuilder buffer=new StringBuilder(value.length());
		for (char ch : value.toCharArray())
		{
			switch (ch)
			{
				case '&': buffer.append("&amp;"); break;
				case '<': buffer.append("&lt;"); break;
				case '>': buffer.append("&gt;"); break;
				case '"': buffer.append(attribute ? "&quot;" : "\""); break;
				case '\n': buffer.append(attribute ? "&#10;" : "\n"); break;
				case '\r': buffer.append("&#13;"); break;
				case '\t': buffer.append(attribute ? "&#9;" : "\t"); break;
				default: buffer.append(ch);
			}
		}
		return buffer.toString();
	}
}

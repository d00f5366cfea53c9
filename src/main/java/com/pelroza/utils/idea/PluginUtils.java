/*
 * Static helpers that read and write JDOM attributes, using defaults and removal for null, and
 * that show an IntelliJ dialog.
 */
package com.pelroza.utils.idea;

import com.intellij.openapi.ui.DialogWrapper;

import org.jdom.Element;

public class PluginUtils
{
	private PluginUtils()
	{
	}

	public static String getString(Element element, String name, String defaultValue)
	{
		String value=element.getAttributeValue(name);
		// A missing attribute yields the given default, which may itself be null.
		return value!=null ? value : defaultValue;
	}

	/**
	 * Sets the attribute, or removes it for a null value.
	 */
	public static void setValue(Element element, String name, String value)
	{
		if (value!=null) element.setAttribute(name, value);
		else element.removeAttribute(name);
	}

	public static void showDialog(DialogWrapper dialog, boolean pack, boolean center)
	{
		// Packing comes before centering so that the centered position uses the packed size.
		if (pack) dialog.pack();
		if (center) dialog.centerRelativeToParent();
		dialog.show();
	}
}

/*
 * Display format for Template objects. canFormat accepts Template and its subclasses but not a
 * null class. format shows the template's name as is, with no placeholder for an empty name, and
 * defers other values to DefaultObjectFormat. Every value gets the template icon.
 */
package com.pelroza.generate.formats;

import com.pelroza.generate.model.Template;
import com.pelroza.utils.format.DefaultObjectFormat;
import com.pelroza.utils.gui.Icons;

import javax.swing.Icon;

public class TemplateFormat extends DefaultObjectFormat
{
	public TemplateFormat()
	{
		super("Default");
	}

	public boolean canFormat(Class aClass)
	{
		return aClass!=null && Template.class.isAssignableFrom(aClass);
	}

	public String format(Object value)
	{
		if (value instanceof Template)
		{
			return ((Template)value).getName();
		}
		return super.format(value);
	}

	public Icon getIcon(Object value)
	{
		return Icons.getIcon("template");
	}
}

/*
 * Display format for Parameter objects. canFormat accepts Parameter and its subclasses but not a
 * null class. format shows the parameter's name, or "<Unnamed Parameter>" when the name is empty,
 * and other values fall back to DefaultObjectFormat. Every value gets the model.parameter icon.
 */
package com.pelroza.generate.formats;

import com.pelroza.generate.model.Parameter;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.format.DefaultObjectFormat;
import com.pelroza.utils.gui.Icons;

import javax.swing.Icon;

public class ParameterFormat extends DefaultObjectFormat
{
	public ParameterFormat()
	{
		super("Default");
	}

	public boolean canFormat(Class aClass)
	{
		return aClass!=null && Parameter.class.isAssignableFrom(aClass);
	}

	public String format(Object value)
	{
		if (value instanceof Parameter)
		{
			String name=((Parameter)value).getName();
			if (StringUtils.isEmpty(name)) return "<Unnamed Parameter>";
			return name;
		}
		return super.format(value);
	}

	public Icon getIcon(Object value)
	{
		return Icons.getIcon("model.parameter");
	}
}

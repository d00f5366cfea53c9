/*
 * Display format for SystemMethod objects. canFormat accepts SystemMethod and its subclasses but
 * not a null class. format shows the method's name, or "<Unnamed Method>" when the name is empty,
 * and other values fall back to DefaultObjectFormat. Every value gets the model.method icon.
 */
package com.pelroza.generate.formats;

import com.pelroza.generate.model.SystemMethod;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.format.DefaultObjectFormat;
import com.pelroza.utils.gui.Icons;

import javax.swing.Icon;

public class MethodFormat extends DefaultObjectFormat
{
	public MethodFormat()
	{
		super("Default");
	}

	public boolean canFormat(Class aClass)
	{
		return aClass!=null && SystemMethod.class.isAssignableFrom(aClass);
	}

	public String format(Object value)
	{
		if (value instanceof SystemMethod)
		{
			String name=((SystemMethod)value).getName();
			if (StringUtils.isEmpty(name)) return "<Unnamed Method>";
			return name;
		}
		return super.format(value);
	}

	public Icon getIcon(Object value)
	{
		return Icons.getIcon("model.method");
	}
}

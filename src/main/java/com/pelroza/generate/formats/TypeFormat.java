/*
 * Display format for model Type objects. canFormat accepts Type and its subclasses but not a null
 * class. format shows the type's name, or "<Unnamed Type>" when the name is empty, and defers
 * other values to DefaultObjectFormat. Only UserType values get the model.class icon; other values
 * use the default icon.
 */
package com.pelroza.generate.formats;

import com.pelroza.generate.model.Type;
import com.pelroza.generate.model.UserType;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.format.DefaultObjectFormat;
import com.pelroza.utils.gui.Icons;

import javax.swing.Icon;

public class TypeFormat extends DefaultObjectFormat
{
	public TypeFormat()
	{
		super("Default");
	}

	public boolean canFormat(Class aClass)
	{
		return aClass!=null && Type.class.isAssignableFrom(aClass);
	}

	public String format(Object value)
	{
		if (value instanceof Type)
		{
			String name=((Type)value).getName();
			if (StringUtils.isEmpty(name)) return "<Unnamed Type>";
			return name;
		}
		return super.format(value);
	}

	public Icon getIcon(Object value)
	{
		if (value instanceof UserType)
		{
			return Icons.getIcon("model.class");
		}
		return super.getIcon(value);
	}
}

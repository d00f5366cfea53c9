/*
 * Identity format for exactly String.class, not subclasses or other types: formatting uses
 * toString, parsing returns the input unchanged, and values are leading-aligned.
 */
package com.pelroza.utils.format;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class DefaultStringFormat extends DefaultObjectFormat
{
    public DefaultStringFormat(String name)
    {
        super(name);
    }

    public boolean canFormat(Class aClass)
    {
        return String.class==aClass;
    }

    public boolean canParse(Class aClass)
    {
        return String.class==aClass;
    }

    public String format(Object value)
    {
        if (value!=null) return value.toString();
        return null;
    }

    public Object parse(String value, Class targetClass)
    {
        return value;
    }

    /**
     * Unlike the parent, never treats a value as an icon, so an Icon value is formatted through
     * its toString.
     */
    public Icon getIcon(Object value)
    {
        return null;
    }

    public int getHorizontalAlignment(Object value)
    {
        return SwingConstants.LEADING;
    }
}

/*
 * Fallback format for any class: text comes from toString and parsing is unsupported. Icon values
 * are shown through getIcon with no text and are centered.
 */
package com.pelroza.utils.format;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class DefaultObjectFormat implements TextFormat
{
    private String name;

    public DefaultObjectFormat(String name)
    {
        this.name=name;
    }

    public String getName()
    {
        return name;
    }

    public String getGroup()
    {
        return null;
    }

    public boolean canFormat(Class aClass)
    {
        return true;
    }

    /**
     * Matches parse, which always throws UnsupportedOperationException.
     */
    public boolean canParse(Class aClass)
    {
        return false;
    }

    public String format(Object value)
    {
        // An Icon is handed out by getIcon instead, so its text is null.
        if (value instanceof Icon) return null;
        if (value!=null) return value.toString();
        return null;
    }

    public Object parse(String value, Class targetClass)
    {
        throw new UnsupportedOperationException();
    }

    public Icon getIcon(Object value)
    {
        if (value instanceof Icon) return (Icon)value;
        return null;
    }

    public int getHorizontalAlignment(Object value)
    {
        if (value instanceof Icon) return SwingConstants.CENTER;
        return SwingConstants.LEADING;
    }
}

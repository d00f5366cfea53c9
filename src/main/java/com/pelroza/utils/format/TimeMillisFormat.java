/*
 * Shows a Date as its epoch milliseconds and parses such a number back into a Date, e.g. "1500"
 * gives new Date(1500).
 */
package com.pelroza.utils.format;

import com.pelroza.utils.StringUtils;

import java.util.Date;
import javax.swing.SwingConstants;

public class TimeMillisFormat extends DefaultObjectFormat
{
    private String name;

    public TimeMillisFormat(String name)
    {
        // The parent receives DEFAULT, but the shadowing name field and the getName override make
        // getName return the given name.
        super(DEFAULT);
        this.name=name;
    }

    public String getName()
    {
        return name;
    }

    public boolean canFormat(Class aClass)
    {
        return aClass!=null && Date.class.isAssignableFrom(aClass);
    }

    public String format(Object value)
    {
        if (value instanceof Date) return String.valueOf(((Date)value).getTime());
        else return super.format(value);
    }

    public boolean canParse(Class aClass)
    {
        return aClass!=null && Date.class.isAssignableFrom(aClass);
    }

    public Object parse(String value, Class targetClass)
    {
        if (StringUtils.isEmpty(value)) return null;
        // No trimming is done: non-numeric text throws NumberFormatException, and targetClass is
        // ignored.
        return new Date(Long.parseLong(value));
    }

    public int getHorizontalAlignment(Object value)
    {
        return SwingConstants.TRAILING;
    }
}

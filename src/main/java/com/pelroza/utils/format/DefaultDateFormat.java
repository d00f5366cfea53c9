/*
 * Formats Date values, subclasses included, through one DateFormat and parses text back into a
 * Date. Without a DateFormat argument, it uses the default locale's date-time style.
 */
package com.pelroza.utils.format;

import com.pelroza.utils.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class DefaultDateFormat extends DefaultObjectFormat
{
    private DateFormat dateFormat;

    public DefaultDateFormat(String name)
    {
        this(name, DateFormat.getDateTimeInstance());
    }

    public DefaultDateFormat(String name, DateFormat dateFormat)
    {
        super(name);
        this.dateFormat=dateFormat;
    }

    public boolean canFormat(Class aClass)
    {
        return aClass!=null && Date.class.isAssignableFrom(aClass);
    }

    public boolean canParse(Class aClass)
    {
        return aClass!=null && Date.class.isAssignableFrom(aClass);
    }

    public String format(Object value)
    {
        if (value instanceof Date) return dateFormat.format((Date)value);
        else return super.format(value);
    }

    public Object parse(String value, Class targetClass)
    {
        // Null or empty text means no date.
        if (StringUtils.isEmpty(value)) return null;
        try
        {
            // Surrounding spaces are trimmed before parsing; DateFormat.parse reads from the start
            // of the text, and a ParseException is rethrown unchecked.
            return dateFormat.parse(value.trim());
        }
        catch (ParseException e)
        {
            throw new RuntimeException(e);
        }
    }
}

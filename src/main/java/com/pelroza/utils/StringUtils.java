/*
 * Static string helpers: a null-or-empty test, joining values with a separator, and turning a
 * camel-case property name into words.
 */
package com.pelroza.utils;

import java.util.Collection;

public class StringUtils
{
    private StringUtils()
    {
    }

    public static boolean isEmpty(String value)
    {
        return value==null || value.length()==0;
    }

    public static String enumerate(Collection<String> values, String separator)
    {
        // Joins in the collection's iteration order, with the separator only between values; an
        // empty collection gives "".
        StringBuilder buffer=new StringBuilder();
        for (String value : values)
        {
            if (buffer.length()>0) buffer.append(separator);
            buffer.append(value);
        }
        return buffer.toString();
    }

    /**
     * Formats a Java property name as displayable text: "aJavaProperty" becomes "A Java Property".
     */
    public static String formatJavaProperty(String value)
    {
        if (isEmpty(value)) return value;
        StringBuilder buffer=new StringBuilder();
        for (int i=0; i<value.length(); i++)
        {
            char ch=value.charAt(i);
            if (i==0) ch=Character.toUpperCase(ch);
            else if (Character.isUpperCase(ch) && !Character.isUpperCase(value.charAt(i-1))) buffer.append(' ');
            buffer.append(ch);
        }
        return buffer.toString();
    }
}

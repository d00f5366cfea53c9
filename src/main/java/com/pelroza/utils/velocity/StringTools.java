/*
 * Offers instance string helpers, which VelocityUtils puts into each new template context under
 * the name "Strings".
 */
package com.pelroza.utils.velocity;

import com.pelroza.utils.StringUtils;

/**
 * Provides some helper methods for string manipulations.
 */
public class StringTools
{
    public String capitalize(String value)
    {
        // Only the first character changes; null and empty strings come back unchanged.
        if (value != null && value.length() >= 1)
        {
            char[] characters = value.toCharArray();
            characters[0] = Character.toUpperCase(characters[0]);
            return new String(characters);
        }
        else return value;
    }

    public String decapitalize(String value)
    {
        if (value != null && value.length() >= 1)
        {
            char[] characters = value.toCharArray();
            characters[0] = Character.toLowerCase(characters[0]);
            return new String(characters);
        }
        else return value;
    }

    public String formatJavaIdentifier(String value)
    {
        return StringUtils.formatJavaProperty(value);
    }

    public String fillLeft(String s, String ch, int length)
    {
        // The fill string is prepended whole, so a multi-character fill can overshoot, e.g.
        // fillLeft("7", "ab", 4) gives "abab7".
        StringBuilder buffer = new StringBuilder(s);
        while (buffer.length() < length) buffer.insert(0, ch);
        return buffer.toString();
    }

    public String fillRight(String s, String ch, int length)
    {
        // Likewise appends whole copies, so fillRight("7", "ab", 4) gives "7abab".
        StringBuilder buffer = new StringBuilder(s);
        while (buffer.length() < length) buffer.append(ch);
        return buffer.toString();
    }
}

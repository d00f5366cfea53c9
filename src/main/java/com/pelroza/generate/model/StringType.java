/*
 * Built-in type for text, whose parse and format pass the value through unchanged.
 */
package com.pelroza.generate.model;

public class StringType implements Type
{
    public String getName()
    {
        return "String";
    }

    public String getDisplayableName()
    {
        return getName();
    }

    public Class getTypeClass()
    {
        return String.class;
    }

    public Object parse(String aValue)
    {
        return aValue;
    }

    public String format(Object aValue)
    {
        // Non-String values, even ones with a useful toString, format to null.
        if (aValue instanceof String) return aValue.toString();
        else return null;
    }
}

/*
 * Built-in type for whole numbers, held as Integer and shown as "Integer Number".
 */
package com.pelroza.generate.model;

public class IntegerType implements Type
{
    public String getName()
    {
        return "Integer";
    }

    public String getDisplayableName()
    {
        return "Integer Number";
    }

    public Class getTypeClass()
    {
        return Integer.class;
    }

    public Object parse(String aValue)
    {
        try
        {
            // Text that is not a whole number, e.g. "12.5", gives null instead of an exception.
            return new Integer(aValue);
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
    }

    public String format(Object aValue)
    {
        // Only Integer values format; a Long formats to null.
        if (aValue instanceof Integer) return aValue.toString();
        else return null;
    }
}

/*
 * Built-in type for decimal numbers, held as Double and shown as "Decimal Number".
 */
package com.pelroza.generate.model;

public class DecimalType implements Type
{
    public String getName()
    {
        return "Decimal";
    }

    public String getDisplayableName()
    {
        return "Decimal Number";
    }

    public Class getTypeClass()
    {
        return Double.class;
    }

    public Object parse(String aValue)
    {
        try
        {
            // Unparseable text such as "abc" gives null instead of an exception.
            return new Double(aValue);
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
    }

    public String format(Object aValue)
    {
        // Any other class, for instance a Float, formats to null.
        if (aValue instanceof Double) return aValue.toString();
        else return null;
    }
}

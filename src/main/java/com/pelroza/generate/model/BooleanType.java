/*
 * Built-in type for true/false values, stored as Boolean.
 */
package com.pelroza.generate.model;

public class BooleanType implements Type
{
    public String getName()
    {
        return "Boolean";
    }

    public String getDisplayableName()
    {
        return getName();
    }

    public Class getTypeClass()
    {
        return Boolean.class;
    }

    public Object parse(String aValue)
    {
        // Boolean.valueOf yields true only for "true" in any letter case; every other text, null
        // included, gives false.
        return Boolean.valueOf(aValue);
    }

    public String format(Object aValue)
    {
        if (aValue instanceof Boolean) return aValue.toString();
        else return null;
    }
}

/*
 * Contract each value type fulfils: naming, Java class, text parsing and formatting.
 */
package com.pelroza.generate.model;

public interface Type
{
    String getName();

    String getDisplayableName();

    Class getTypeClass();

    Object parse(String aValue);

    String format(Object aValue);
}

/*
 * Format-only view of numbers as currency in the default locale, with non-number values falling
 * back to toString. Parsing is refused both by canParse and by parse throwing
 * UnsupportedOperationException.
 */
package com.pelroza.utils.format;

import java.text.NumberFormat;

public class MoneyFormat extends DefaultNumberFormat
{
    private NumberFormat currencyInstance;

    public MoneyFormat(String name)
    {
        super(name);
        currencyInstance=NumberFormat.getCurrencyInstance();
    }

    public String format(Object value)
    {
        if (value instanceof Number) return currencyInstance.format(value);
        else return super.format(value);
    }

    public boolean canParse(Class aClass)
    {
        return false;
    }

    public Object parse(String value, Class targetClass)
    {
        throw new UnsupportedOperationException();
    }
}

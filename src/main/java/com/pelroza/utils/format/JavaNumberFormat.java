/*
 * Plain US-locale number format with no grouping separators, at most eight fraction digits and no
 * trailing zeros. For example, 1000000.5 becomes "1000000.5" and 2.0 becomes "2".
 */
package com.pelroza.utils.format;

import com.pelroza.utils.StringUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class JavaNumberFormat extends DefaultNumberFormat
{
    private NumberFormat numberFormat;

    public JavaNumberFormat(String name)
    {
        super(name);
        numberFormat=NumberFormat.getInstance(Locale.US);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(8);
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setMaximumIntegerDigits(Integer.MAX_VALUE);
        numberFormat.setGroupingUsed(false);
        numberFormat.setParseIntegerOnly(false);
    }

    public String format(Object value)
    {
        if (value instanceof Number) return numberFormat.format(value);
        else return super.format(value);
    }

    public Object parse(String value, Class targetClass)
    {
        if (StringUtils.isEmpty(value)) return null;

        value=value.trim();
        try
        {
            // NumberFormat.parse reads from the start of the text and may ignore trailing
            // characters; it yields a Long for integral values that fit and a Double otherwise.
            Number number=numberFormat.parse(value);
            if (number==null || targetClass.isInstance(number)) return number;
            if (targetClass==Double.class) return new Double(number.doubleValue());
            if (targetClass==Float.class) return new Float(number.floatValue());
            if (targetClass==BigDecimal.class) return new BigDecimal(number.toString());
            // Other targets go through the parent's BigDecimal conversion, e.g. "42" for Integer
            // gives 42.
            return super.parse(number.toString(), targetClass);
        }
        catch (ParseException e)
        {
            // Wrapped because parse declares no checked exception.
            throw new RuntimeException(e);
        }
    }
}

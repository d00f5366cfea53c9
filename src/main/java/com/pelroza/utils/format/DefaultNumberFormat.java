/*
 * Formats any Number subclass as text, parses text into a requested Number type, and aligns
 * numbers to the trailing edge.
 */
package com.pelroza.utils.format;

import com.pelroza.utils.StringUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import javax.swing.SwingConstants;

public class DefaultNumberFormat extends DefaultObjectFormat
{
    public DefaultNumberFormat(String name)
    {
        super(name);
    }

    public boolean canFormat(Class aClass)
    {
        return aClass!=null && Number.class.isAssignableFrom(aClass);
    }

    public boolean canParse(Class aClass)
    {
        return aClass!=null && Number.class.isAssignableFrom(aClass);
    }

    public Object parse(String value, Class targetClass)
    {
        if (StringUtils.isEmpty(value)) return null;

        value=value.trim();
        // Throws NumberFormatException when the trimmed text is not a decimal number.
        Number number=new BigDecimal(value);
        // BigDecimal, Number and Object targets receive the BigDecimal unchanged.
        if (targetClass.isInstance(number)) return number;
        if (targetClass==Double.class) return number.doubleValue();
        if (targetClass==Float.class) return number.floatValue();
        // Narrowing conversions truncate and wrap, e.g. "3.7" to Integer gives 3 and "300" to Byte
        // gives 44.
        if (targetClass==Long.class) return number.longValue();
        if (targetClass==Integer.class) return number.intValue();
        if (targetClass==Short.class) return number.shortValue();
        if (targetClass==Byte.class) return number.byteValue();
        if (targetClass==BigDecimal.class) return number;
        if (targetClass==BigInteger.class) return ((BigDecimal)number).toBigInteger();
        return number;
    }

    public int getHorizontalAlignment(Object value)
    {
        return SwingConstants.TRAILING;
    }
}

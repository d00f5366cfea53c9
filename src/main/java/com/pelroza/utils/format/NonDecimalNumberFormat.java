/*
 * Writes integers in a given radix behind a prefix and reads them back, e.g. radix 16 with prefix
 * "h" turns 255 into "hff".
 */
package com.pelroza.utils.format;

import com.pelroza.utils.StringUtils;

import java.math.BigDecimal;
import java.math.BigInteger;

public class NonDecimalNumberFormat extends DefaultNumberFormat
{
    private String prefix;
    private int radix;

    public NonDecimalNumberFormat(String name, int radix, String prefix)
    {
        super(name);
        this.radix=radix;
        this.prefix=prefix;
    }

    public String format(Object value)
    {
        if (value instanceof Number)
        {
            Number number=(Number)value;
            // Fractions are dropped, by toBigInteger for BigDecimal and by longValue for other
            // types, so 2.9 in radix 2 becomes "b10".
            if (number instanceof BigDecimal) return prefix+((BigDecimal)value).toBigInteger().toString(radix);
            if (number instanceof BigInteger) return prefix+((BigInteger)value).toString(radix);
            // Negatives keep their sign after the prefix, e.g. -5 in radix 2 is "b-101", which
            // parse reads back as -5.
            return prefix+Long.toString(number.longValue(), radix);
        }
        else return super.format(value);
    }

    public boolean canParse(Class aClass)
    {
        return Number.class.isAssignableFrom(aClass);
    }

    public Object parse(String value, Class targetClass)
    {
        if (StringUtils.isEmpty(value)) return null;

        value=value.trim();
        // The prefix is optional on input; the rest must be valid in the radix, or BigInteger
        // throws NumberFormatException.
        if (value.startsWith(prefix)) value=value.substring(prefix.length());
        Number number=new BigInteger(value, radix);
        if (targetClass.isInstance(number)) return number;
        if (targetClass==Double.class) return new Double(number.doubleValue());
        if (targetClass==Float.class) return new Float(number.floatValue());
        if (targetClass==Long.class) return new Long(number.longValue());
        if (targetClass==Integer.class) return new Integer(number.intValue());
        if (targetClass==Short.class) return new Short(number.shortValue());
        // Narrowing wraps, e.g. "h1ff" (511) to Byte gives -1.
        if (targetClass==Byte.class) return new Byte(number.byteValue());
        if (targetClass==BigDecimal.class) return new BigDecimal((BigInteger)number);
        if (targetClass==BigInteger.class) return number;
        return number;
    }
}

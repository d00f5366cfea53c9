/*
 * Shows numbers and numeric strings as "true" or "false", and parses flag text back to 1 or 0 in
 * the class the caller asks for.
 */
package com.pelroza.utils.format;

import com.pelroza.utils.StringUtils;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * Shows numbers and strings holding 0 or 1 as a flag ("true" for 1, "false" for 0) and parses them back.
 */
public class FlagFormat extends DefaultObjectFormat
{
    public FlagFormat(String name)
    {
        super(name);
    }

    public boolean canFormat(Class aClass)
    {
        return aClass!=null && (Number.class.isAssignableFrom(aClass) || String.class==aClass);
    }

    public boolean canParse(Class aClass)
    {
        return canFormat(aClass);
    }

    public String format(Object value)
    {
        // Compares the truncated long value, so 1.7 gives "true" while 2 or -1 give "false".
        if (value instanceof Number) return String.valueOf(((Number)value).longValue()==1);
        // Only "1", after trimming, counts as true; "0", "yes" and "true" all give "false".
        if (value instanceof String) return String.valueOf("1".equals(((String)value).trim()));
        return super.format(value);
    }

    public Object parse(String value, Class targetClass)
    {
        if (StringUtils.isEmpty(value)) return null;
        value=value.trim();
        // "true" in any case, or "1", gives 1, and every other text gives 0, so "yes" parses as 0.
        int flag=Boolean.parseBoolean(value) || "1".equals(value) ? 1 : 0;
        if (targetClass==String.class) return String.valueOf(flag);
        if (targetClass==Long.class) return (long)flag;
        if (targetClass==Short.class) return (short)flag;
        if (targetClass==Byte.class) return (byte)flag;
        // Other targets, such as Integer, are converted from the boxed int by ConvertUtils.
        return ConvertUtils.convert(flag, targetClass);
    }
}

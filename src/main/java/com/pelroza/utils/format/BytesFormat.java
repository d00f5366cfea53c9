/*
 * Formats a String as the space-separated hexadecimal bytes of its encoding in one charset, and
 * parses such text back through the same charset; format passes any other value to the base class.
 */
package com.pelroza.utils.format;

import com.pelroza.utils.StringUtils;

import java.nio.charset.Charset;

/**
 * Shows a string as its bytes in a charset, in hexadecimal ("48 69"), and parses them back.
 */
public class BytesFormat extends DefaultObjectFormat
{
    private Charset charset;

    public BytesFormat(String name)
    {
        // Uses the platform default charset, resolved when the format is created.
        this(name, Charset.defaultCharset().name());
    }

    public BytesFormat(String name, String charsetName)
    {
        super(name);
        // Charset.forName throws for an unknown or illegal charset name.
        charset=Charset.forName(charsetName);
    }

    public boolean canFormat(Class aClass)
    {
        return String.class==aClass;
    }

    public boolean canParse(Class aClass)
    {
        return String.class==aClass;
    }

    public String format(Object value)
    {
        if (value instanceof String)
        {
            StringBuilder buffer=new StringBuilder();
            for (byte b : ((String)value).getBytes(charset))
            {
                if (buffer.length()>0) buffer.append(' ');
                // %02X gives two uppercase digits per byte, with negative bytes shown as unsigned
                // values: -1 becomes "FF".
                buffer.append(String.format("%02X", b));
            }
            return buffer.toString();
        }
        return super.format(value);
    }

    public Object parse(String value, Class targetClass)
    {
        if (StringUtils.isEmpty(value)) return null;
        String[] parts=value.trim().split("\\s+");
        byte[] bytes=new byte[parts.length];
        // Each whitespace-separated part is read as hex and cast to a byte, which keeps the low 8
        // bits ("FF" becomes -1); a part that is not hex throws NumberFormatException.
        for (int i=0; i<parts.length; i++) bytes[i]=(byte)Integer.parseInt(parts[i], 16);
        return new String(bytes, charset);
    }
}

/*
 * Text-specialized format: String output, parsing back from text, and horizontal alignment.
 */
package com.pelroza.utils.format;

public interface TextFormat extends ObjectFormat
{
    int getHorizontalAlignment(Object value);

    String format(Object value);

    Object parse(String value, Class targetClass);
}

/*
 * Contract for a named format that renders values of supported classes as an object or an icon.
 */
package com.pelroza.utils.format;

import javax.swing.Icon;

public interface ObjectFormat
{
    String DEFAULT="Default";

    String getName();

    String getGroup();

    boolean canFormat(Class aClass);

    Object format(Object value);

    Icon getIcon(Object value);

    boolean canParse(Class aClass);
}

/*
 * Orders objects by comparing the text of each one's default format; null arguments fail at
 * getClass.
 */
package com.pelroza.utils.format;

import com.pelroza.utils.StringComparator;

public class FormatStringComparator extends StringComparator
{
    public int compare(Object o1, Object o2)
    {
        FormatManager formatManager=FormatManager.getInstance();
        return super.compare(formatManager.getFormat(o1.getClass()).format(o1), formatManager.getFormat(o2.getClass()).format(o2));
    }
}

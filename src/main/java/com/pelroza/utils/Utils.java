/*
 * Static helpers for null-aware equality, mapping primitive classes to wrappers, darkening colors,
 * checking identifier syntax and sorting by displayed text.
 */
package com.pelroza.utils;

import com.pelroza.utils.format.FormatStringComparator;

import java.awt.Color;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

public class Utils
{
    private Utils()
    {
    }

    public static boolean equals(Object o1, Object o2)
    {
        // Null equals only null; otherwise the first object's equals decides.
        if (o1==null) return o2==null;
        return o1.equals(o2);
    }

    /**
     * Returns the wrapper class for a primitive class, any other class unchanged.
     */
    public static Class convertPrimitiveClass(Class aClass)
    {
        // Null and non-primitive classes come back unchanged; each of the nine primitive types,
        // void included, maps to its wrapper.
        if (aClass==null || !aClass.isPrimitive()) return aClass;
        if (aClass==Integer.TYPE) return Integer.class;
        if (aClass==Long.TYPE) return Long.class;
        if (aClass==Short.TYPE) return Short.class;
        if (aClass==Byte.TYPE) return Byte.class;
        if (aClass==Double.TYPE) return Double.class;
        if (aClass==Float.TYPE) return Float.class;
        if (aClass==Boolean.TYPE) return Boolean.class;
        if (aClass==Character.TYPE) return Character.class;
        if (aClass==Void.TYPE) return Void.class;
        return aClass;
    }

    public static Color darker(Color color, double factor)
    {
        // Scales each channel by factor, truncates and clamps at 0: factor 0.5 turns (200, 101,
        // 51) into (100, 50, 25) with alpha kept. A factor above 1 can push a channel past 255,
        // which the Color constructor rejects with IllegalArgumentException.
        return new Color(Math.max((int)(color.getRed()*factor), 0),
                         Math.max((int)(color.getGreen()*factor), 0),
                         Math.max((int)(color.getBlue()*factor), 0),
                         color.getAlpha());
    }

    public static boolean isJavaIdentifier(String value)
    {
        // Checks characters only: the first must be able to start a Java identifier and the rest
        // must be identifier parts; null and "" give false.
        if (StringUtils.isEmpty(value) || !Character.isJavaIdentifierStart(value.charAt(0))) return false;
        for (int i=1; i<value.length(); i++)
        {
            if (!Character.isJavaIdentifierPart(value.charAt(i))) return false;
        }
        return true;
    }

    /**
     * Returns the elements sorted by their displayed text.
     */
    @SuppressWarnings({"unchecked"})
    public static <T> SortedSet<T> sortedSet(Collection<T> collection)
    {
        // The TreeSet treats elements that its comparator ranks as equal as duplicates, so of
        // those only the first one added is kept.
        SortedSet<T> set=new TreeSet<T>(new FormatStringComparator());
        set.addAll(collection);
        return set;
    }
}

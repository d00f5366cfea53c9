package com.pelroza.utils;

import java.util.Comparator;

/**
 * Compares strings ignoring case; null is less than any string.
 */
public class StringComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        if (o1==null) return o2==null ? 0 : -1;
        if (o2==null) return 1;
        // Non-null arguments must be Strings, or a ClassCastException is thrown.
        return ((String)o1).compareToIgnoreCase((String)o2);
    }
}

package com.pelroza.utils;

/**
 * Describes a object, that has a unique primary key to identify it.
 *
 */
public interface Identifyable
{
    /**
     * The key's type is open, so compare keys with equals, not ==.
     */
    Object getPrimaryKey();
}

/*
 * Read-only view of a named, described parameter and its value type.
 */
package com.pelroza.generate.model;

public interface Parameter
{
    String getName();

    String getDescription();

    Type getType();
}

/*
 * Predicate over elements of type T; returns whether an element passes.
 */
package com.pelroza.utils;

public interface Filter<T>
{
    boolean filter(T element);
}

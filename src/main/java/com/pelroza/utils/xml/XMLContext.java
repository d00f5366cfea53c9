package com.pelroza.utils.xml;

/**
 * The reading in progress, handed by the {@link XMLHandler} to the objects it creates.
 */
public interface XMLContext
{
}

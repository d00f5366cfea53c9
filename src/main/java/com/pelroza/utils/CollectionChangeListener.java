/*
 * Callback interface with one method that receives a CollectionChangeEvent.
 */
package com.pelroza.utils;

public interface CollectionChangeListener
{
    void collectionChanged(CollectionChangeEvent event);
}

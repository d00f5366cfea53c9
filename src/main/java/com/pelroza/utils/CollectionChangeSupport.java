/*
 * Keeps one source object and a listener list, and turns each fireElementAdded or
 * fireElementRemoved call into one CollectionChangeEvent naming that source, delivered to every
 * listener in registration order.
 */
package com.pelroza.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a bean's collection properties and tells them of added and removed elements.
 */
public class CollectionChangeSupport
{
    private Object source;
    /**
     * Copy-on-write list: fire iterates a snapshot, so listeners added or removed during delivery
     * only affect later events; a listener added twice is called twice, and an exception from one
     * listener stops delivery to the rest.
     */
    private List<CollectionChangeListener> listeners=new CopyOnWriteArrayList<CollectionChangeListener>();

    public CollectionChangeSupport(Object source)
    {
        this.source=source;
    }

    public void addListener(CollectionChangeListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(CollectionChangeListener listener)
    {
        listeners.remove(listener);
    }

    public void fireElementAdded(String propertyName, Object element)
    {
        fire(new CollectionChangeEvent(source, CollectionChangeEvent.ELEMENT_ADDED, propertyName, element));
    }

    public void fireElementRemoved(String propertyName, Object element)
    {
        fire(new CollectionChangeEvent(source, CollectionChangeEvent.ELEMENT_REMOVED, propertyName, element));
    }

    private void fire(CollectionChangeEvent event)
    {
        for (CollectionChangeListener listener : listeners) listener.collectionChanged(event);
    }
}

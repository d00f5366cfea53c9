package com.pelroza.utils;

import java.util.EventObject;

/**
 * Tells that an element was added to or removed from a collection property of the source.
 */
public class CollectionChangeEvent extends EventObject
{
    /**
     * Values returned by getType().
     */
    public static final int ELEMENT_ADDED=0;
    public static final int ELEMENT_REMOVED=1;

    private int type;
    private String propertyName;
    /**
     * The single element that was added or removed.
     */
    private Object element;

    public CollectionChangeEvent(Object source, int type, String propertyName, Object element)
    {
        super(source);
        this.type=type;
        this.propertyName=propertyName;
        this.element=element;
    }

    public int getType()
    {
        return type;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public Object getElement()
    {
        return element;
    }
}

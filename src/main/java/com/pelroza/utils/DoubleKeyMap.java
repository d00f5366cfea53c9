/*
 * Two-level map: an outer HashMap from the first key to an inner HashMap from the second key to
 * the value. Inner maps are created on demand by put and dropped by the two-key remove once they
 * become empty.
 */
package com.pelroza.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DoubleKeyMap<K, J, V>
{
    private Map<K, Map<J, V>> map;

    public DoubleKeyMap()
    {
        map=new HashMap<K, Map<J, V>>();
    }

    public V get(K key1, J key2)
    {
        Map<J, V> nextMap=map.get(key1);
        if (nextMap==null) return null;
        return nextMap.get(key2);
    }

    public void put(K key1, J key2, V value)
    {
        Map<J, V> nextMap=map.get(key1);
        if (nextMap==null)
        {
            nextMap=new HashMap<J, V>();
            map.put(key1, nextMap);
        }
        nextMap.put(key2, value);
    }

    /**
     * Returns the inner map's live values view, or an immutable empty set when the first key is
     * absent.
     */
    public Collection<V> get(K key1)
    {
        Map<J, V> nextMap=map.get(key1);
        if (nextMap==null) return Collections.emptySet();
        return nextMap.values();
    }

    public Collection<K> getKeys()
    {
        return map.keySet();
    }

    public Collection<J> getKeys(K key1)
    {
        Map<J, V> nextMap=map.get(key1);
        if (nextMap==null) return Collections.emptySet();
        return nextMap.keySet();
    }

    public boolean containsKey(Object key1, Object key2)
    {
        Map<J, V> nextMap=map.get(key1);
        if (nextMap==null) return false;
        return nextMap.containsKey(key2);
    }

    /**
     * Drops every value stored under key1 at once.
     */
    public void remove(Object key1)
    {
        map.remove(key1);
    }

    public void remove(Object key1, Object key2)
    {
        Map<J, V> nextMap=map.get(key1);
        if (nextMap!=null)
        {
            nextMap.remove(key2);
            // Pruning keeps getKeys() and isEmpty() from reporting first keys that have no entries
            // left.
            if (nextMap.isEmpty()) map.remove(key1);
        }
    }

    public String toString()
    {
        return "DoubleKeyMap "+map;
    }

    public boolean isEmpty()
    {
        return map.isEmpty();
    }
}

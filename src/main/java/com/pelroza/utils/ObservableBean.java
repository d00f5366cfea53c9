/*
 * Contract for objects that let java.beans PropertyChangeListeners subscribe and unsubscribe,
 * either for every property or for one property by name.
 */
package com.pelroza.utils;

import java.beans.PropertyChangeListener;

public interface ObservableBean
{
    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String name, PropertyChangeListener listener);

    void removePropertyChangeListener(String name, PropertyChangeListener listener);
}

/*
 * A BasicDynaBean whose set(name, value) also reports each change through a PropertyChangeSupport.
 * Listeners can be registered for all properties or for one property name only.
 */
package com.pelroza.utils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.DynaClass;

/**
 * A dyna bean that tells its listeners of each property set.
 */
public class ObservableDynaBean extends BasicDynaBean implements ObservableBean
{
    private transient PropertyChangeSupport changeSupport=new PropertyChangeSupport(this);

    public ObservableDynaBean(DynaClass dynaClass)
    {
        super(dynaClass);
    }

    public void set(String name, Object value)
    {
        // The old value is read before the write so that the event can carry it;
        // PropertyChangeSupport sends no event when the old and new values are equal and not null.
        Object oldValue=get(name);
        // If the base class rejects the name or the value, it throws here and no event is sent.
        super.set(name, value);
        changeSupport.firePropertyChange(name, oldValue, value);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String name, PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(name, listener);
    }

    public void removePropertyChangeListener(String name, PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(name, listener);
    }
}

/*
 * Supplies candidate values matching typed text, or opens a chooser bound to a lookup field.
 */
package com.pelroza.utils.gui.lookup;

import java.util.Collection;

public interface Lookup<T>
{
    Collection<T> getValues(String freeText, T currentValue, boolean refresh);

    void open(LookupField<T> field, Collection<T> currentValues);
}

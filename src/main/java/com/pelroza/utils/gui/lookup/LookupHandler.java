/*
 * Callbacks that decide whether a lookup field may create or edit objects, and that perform those
 * actions.
 */
package com.pelroza.utils.gui.lookup;

public interface LookupHandler<T>
{
	boolean isCreateAllowed();

	T createObject(LookupField<T> field);

	boolean isEditAllowed();

	void editObject(T object);
}

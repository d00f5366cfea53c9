/*
 * Callback contract receiving instance-creation notices and JavaBeans property-change events.
 */
package com.pelroza.utils;

import java.beans.PropertyChangeEvent;

public interface ClassObserver
{
	public void instanceCreated(Object source);

	public void instanceChanged(PropertyChangeEvent event);
}

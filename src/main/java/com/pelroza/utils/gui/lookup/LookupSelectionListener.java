package com.pelroza.utils.gui.lookup;

import java.util.EventListener;

/**
 * Listens for new values of a {@link LookupField}.
 */
public interface LookupSelectionListener extends EventListener
{
	/**
	 * Called after the field's value and its text have changed.
	 */
	void selectionChanged(LookupEvent event);
}

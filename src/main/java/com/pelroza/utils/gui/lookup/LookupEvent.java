package com.pelroza.utils.gui.lookup;

import java.util.EventObject;

/**
 * Tells the selection listeners of a {@link LookupField} that the field has a new value.
 */
public class LookupEvent extends EventObject
{
	/**
	 * The source is the field whose value changed; listeners get it back through getSource().
	 */
	public LookupEvent(LookupField<?> source)
	{
		super(source);
	}
}

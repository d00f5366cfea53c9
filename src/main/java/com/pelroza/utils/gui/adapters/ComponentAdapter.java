/*
 * Binds one Swing component to a named property of an ObservableBean.
 */
package com.pelroza.utils.gui.adapters;

import com.pelroza.utils.ObservableBean;

public interface ComponentAdapter
{
	void bind(ObservableBean object, String property) throws Exception;

	void unbind();

	boolean stopEditing();
}

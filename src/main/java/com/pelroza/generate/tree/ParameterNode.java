/*
 * Wraps one user parameter as a leaf node that refreshes its label when the parameter is renamed,
 * and removes the listener added in the constructor when disposed.
 */
package com.pelroza.generate.tree;

import com.pelroza.generate.model.UserParameter;
import com.pelroza.utils.gui.tree.GenericTreeNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ParameterNode extends GenericTreeNode<UserParameter> implements PropertyChangeListener
{

	public ParameterNode(UserParameter parameter)
	{
		super(parameter);
		parameter.addPropertyChangeListener(this);
	}

	public boolean isLeaf()
	{
		return true;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only "name" changes trigger a refresh, and all other properties are ignored.
		if ("name".equals(evt.getPropertyName())) fireNodeChanged();
	}

	public void dispose()
	{
		getUserObject().removePropertyChangeListener(this);
		super.dispose();
	}
}

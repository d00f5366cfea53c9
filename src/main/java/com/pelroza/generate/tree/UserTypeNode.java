/*
 * Shows one user-defined type with its parameters as children. It listens for name changes to
 * refresh its label and for "parameters" collection changes to add or remove ParameterNode
 * children. moveUp and moveDown reorder the tree first and then the type's own parameter list, so
 * both keep the same order. dispose removes both listeners the constructor added.
 */
package com.pelroza.generate.tree;

import com.pelroza.generate.model.UserParameter;
import com.pelroza.generate.model.UserType;
import com.pelroza.utils.CollectionChangeEvent;
import com.pelroza.utils.CollectionChangeListener;
import com.pelroza.utils.gui.ObjectStyle;
import com.pelroza.utils.gui.tree.GenericTreeNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class UserTypeNode extends GenericTreeNode<UserType> implements PropertyChangeListener, CollectionChangeListener
{
	public UserTypeNode(UserType type)
	{
		super(type);
		type.addPropertyChangeListener(this);
		type.addListener(this);
	}

	public Vector<GenericTreeNode> loadChildren()
	{
		Vector<GenericTreeNode> list=super.loadChildren();
		for (UserParameter parameter : getUserObject().getParameters()) list.add(new ParameterNode(parameter));
		return list;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if ("name".equals(evt.getPropertyName())) fireNodeChanged();
	}

	public ObjectStyle getStyle()
	{
		// An invalid type is drawn with INVALID_STYLE instead of the inherited style, and validity
		// is checked anew on every call.
		if (!getUserObject().isValid()) return INVALID_STYLE;
		return super.getStyle();
	}

	public void collectionChanged(CollectionChangeEvent event)
	{
		if (event.getType()==CollectionChangeEvent.ELEMENT_ADDED)
		{
			if ("parameters".equals(event.getPropertyName()))
			{
				addChild(new ParameterNode((UserParameter)event.getElement()));
			}
		}
		else if (event.getType()==CollectionChangeEvent.ELEMENT_REMOVED)
		{
			if ("parameters".equals(event.getPropertyName()))
			{
				removeObject(event.getElement());
			}
		}
	}

	public void dispose()
	{
		getUserObject().removePropertyChangeListener(this);
		getUserObject().removeListener(this);
		super.dispose();
	}

	public boolean moveUp(GenericTreeNode childNode)
	{
		// The type's parameter order changes only if the tree move succeeded. A non-parameter
		// child moves in the tree alone but still returns true.
		if (super.moveUp(childNode))
		{
			if (childNode instanceof ParameterNode)
			{
				getUserObject().moveUp(((ParameterNode)childNode).getUserObject());
			}
			return true;
		}
		return false;
	}

	public boolean moveDown(GenericTreeNode childNode)
	{
		if (super.moveDown(childNode))
		{
			if (childNode instanceof ParameterNode)
			{
				getUserObject().moveDown(((ParameterNode)childNode).getUserObject());
			}
			return true;
		}
		return false;
	}
}

/*
 * Shows a template's parameters under a bold "User Parameters" folder and keeps tree and model
 * aligned in both directions. Template collection events named "parameters" add or remove
 * ParameterNode children. moveUp and moveDown reorder the tree first and then apply the same move
 * to the template.
 */
package com.pelroza.generate.tree;

import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.UserParameter;
import com.pelroza.utils.CollectionChangeEvent;
import com.pelroza.utils.CollectionChangeListener;
import com.pelroza.utils.gui.tree.GenericTreeNode;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JTree;

public class UserParametersNode extends GenericTreeNode<String> implements CollectionChangeListener
{
	private Template template;

	public UserParametersNode(Template template)
	{
		super("User Parameters");
		this.template=template;
		template.addListener(this);
	}

	public Vector<GenericTreeNode> loadChildren()
	{
		Vector<GenericTreeNode> list=super.loadChildren();
		for (UserParameter parameter : template.getParameters()) list.add(new ParameterNode(parameter));
		return list;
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
		template.removeListener(this);
		super.dispose();
	}

	public boolean moveUp(GenericTreeNode childNode)
	{
		// The template is moved only after the tree move succeeds, so a refused move leaves both
		// orders untouched and returns false.
		if (super.moveUp(childNode))
		{
			// A child that isn't a ParameterNode is still moved in the tree and reported as moved,
			// but the template is not told.
			if (childNode instanceof ParameterNode)
			{
				template.moveUp(((ParameterNode)childNode).getUserObject());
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
				template.moveDown(((ParameterNode)childNode).getUserObject());
			}
			return true;
		}
		return false;
	}

	public Font getFont(JTree tree)
	{
		return tree.getFont().deriveFont(Font.BOLD);
	}
}

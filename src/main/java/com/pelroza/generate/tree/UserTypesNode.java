/*
 * Shows a template's user types as UserTypeNode children under a bold "User Types" folder.
 * Template collection events named "types" add or remove children, and dispose unsubscribes from
 * the template.
 */
package com.pelroza.generate.tree;

import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.UserType;
import com.pelroza.utils.CollectionChangeEvent;
import com.pelroza.utils.CollectionChangeListener;
import com.pelroza.utils.gui.tree.GenericTreeNode;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JTree;

public class UserTypesNode extends GenericTreeNode<String> implements CollectionChangeListener
{
	private Template template;

	public UserTypesNode(Template template)
	{
		super("User Types");
		this.template=template;
		template.addListener(this);
	}

	public Vector<GenericTreeNode> loadChildren()
	{
		Vector<GenericTreeNode> list=super.loadChildren();
		for (UserType type : template.getTypes()) list.add(new UserTypeNode(type));
		return list;
	}

	public void collectionChanged(CollectionChangeEvent event)
	{
		if (event.getType()==CollectionChangeEvent.ELEMENT_ADDED)
		{
			if ("types".equals(event.getPropertyName()))
			{
				// Each new UserTypeNode registers its own listeners on the type, so it also tracks
				// that type's renames and parameter changes.
				addChild(new UserTypeNode((UserType)event.getElement()));
			}
		}
		else if (event.getType()==CollectionChangeEvent.ELEMENT_REMOVED)
		{
			if ("types".equals(event.getPropertyName()))
			{
				removeObject(event.getElement());
			}
		}
	}

	public Font getFont(JTree tree)
	{
		return tree.getFont().deriveFont(Font.BOLD);
	}

	public void dispose()
	{
		// Without removing the listener, the template keeps this node reachable and keeps calling
		// it after disposal.
		template.removeListener(this);
		super.dispose();
	}
}

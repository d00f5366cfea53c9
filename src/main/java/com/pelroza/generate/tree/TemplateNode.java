/*
 * Acts as the node for one template. loadChildren appends five folders in fixed order: user
 * parameters, user types and files, which all track the template, then the static predefined
 * parameters and methods.
 */
package com.pelroza.generate.tree;

import com.pelroza.generate.model.Template;
import com.pelroza.utils.gui.tree.GenericTreeNode;

import java.util.Vector;

public class TemplateNode extends GenericTreeNode<Template>
{
	public TemplateNode(Template template)
	{
		super(template);
	}

	public Vector<GenericTreeNode> loadChildren()
	{
		Vector<GenericTreeNode> list=super.loadChildren();
		list.add(new UserParametersNode(getUserObject()));
		list.add(new UserTypesNode(getUserObject()));
		list.add(new FilesNode(getUserObject()));
		list.add(new SystemParametersNode());
		list.add(new SystemMethodsNode());
		return list;
	}
}

/*
 * Wraps one template file as a leaf node that refreshes when the file is renamed. dispose removes
 * the listener the constructor added, so the file no longer holds this node.
 */
package com.pelroza.generate.tree;

import com.pelroza.generate.model.TemplateFile;
import com.pelroza.utils.gui.tree.GenericTreeNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TemplateFileNode extends GenericTreeNode<TemplateFile> implements PropertyChangeListener
{

	public TemplateFileNode(TemplateFile file)
	{
		super(file);
		file.addPropertyChangeListener(this);
	}

	public boolean isLeaf()
	{
		return true;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if ("name".equals(evt.getPropertyName())) fireNodeChanged();
	}

	public void dispose()
	{
		getUserObject().removePropertyChangeListener(this);
		super.dispose();
	}

}

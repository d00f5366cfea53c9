/*
 * Shows a template's files as children of a bold "Files" folder and keeps them in step with the
 * template. The constructor subscribes to the template's collection events. loadChildren builds
 * one TemplateFileNode per file, and collectionChanged adds or removes a child as files come and
 * go. dispose unsubscribes again.
 */
package com.pelroza.generate.tree;

import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.TemplateFile;
import com.pelroza.utils.CollectionChangeEvent;
import com.pelroza.utils.CollectionChangeListener;
import com.pelroza.utils.gui.tree.GenericTreeNode;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JTree;

public class FilesNode extends GenericTreeNode<String> implements CollectionChangeListener
{
	private Template template;

	public FilesNode(Template template)
	{
		super("Files");
		this.template=template;
		template.addListener(this);
	}

	public Vector<GenericTreeNode> loadChildren()
	{
		Vector<GenericTreeNode> list=super.loadChildren();
		for (TemplateFile file : template.getFiles()) list.add(new TemplateFileNode(file));
		return list;
	}

	public void collectionChanged(CollectionChangeEvent event)
	{
		// Only events whose property name is "files" are handled here, so changes to the
		// template's other collections, such as parameters or types, are ignored.
		if (event.getType()==CollectionChangeEvent.ELEMENT_ADDED)
		{
			if ("files".equals(event.getPropertyName()))
			{
				addChild(new TemplateFileNode((TemplateFile)event.getElement()));
			}
		}
		else if (event.getType()==CollectionChangeEvent.ELEMENT_REMOVED)
		{
			if ("files".equals(event.getPropertyName()))
			{
				removeObject(event.getElement());
			}
		}
	}

	public void dispose()
	{
		// Without removing the listener, the template keeps this node reachable and keeps sending
		// it events after disposal.
		template.removeListener(this);
		super.dispose();
	}

	public Font getFont(JTree tree)
	{
		return tree.getFont().deriveFont(Font.BOLD);
	}
}

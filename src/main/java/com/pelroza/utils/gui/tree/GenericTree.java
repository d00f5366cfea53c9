package com.pelroza.utils.gui.tree;

import com.pelroza.utils.Disposable;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of {@link GenericTreeNode}s: the nodes get the tree's model to report their changes and are drawn by a
 * {@link GenericTreeNodeRenderer}.
 */
public class GenericTree extends JTree implements Disposable
{
	private GenericTreeNode root;

	public GenericTree(GenericTreeNode root)
	{
		super(new DefaultTreeModel(root));
		this.root=root;
		// The root gets the model only after super() has created it, and setTreeModel hands it
		// down to the children already loaded, so their changes reach this tree.
		root.setTreeModel((DefaultTreeModel)getModel());
		setCellRenderer(new GenericTreeNodeRenderer());
	}

	/**
	 * Returns the selected node (the first one if several are selected), or null if nothing is selected.
	 */
	public GenericTreeNode getSelectedNode()
	{
		TreePath path=getSelectionPath();
		if (path!=null&&path.getLastPathComponent() instanceof GenericTreeNode) return (GenericTreeNode)path.getLastPathComponent();
		return null;
	}

	/**
	 * Disposes the nodes of this tree.
	 */
	public void dispose()
	{
		root.dispose();
	}
}

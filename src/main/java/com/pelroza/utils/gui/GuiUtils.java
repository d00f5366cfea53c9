package com.pelroza.utils.gui;

import java.util.LinkedList;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class GuiUtils
{
	private GuiUtils()
	{
	}

	/**
	 * Returns the path from the root of the node's tree to the node.
	 */
	public static TreePath getPath(TreeNode node)
	{
		LinkedList<TreeNode> nodes=new LinkedList<>();
		// Walks up the parents, adding each at the front so the root comes first. A null node
		// gives an empty array, which TreePath rejects.
		for (TreeNode n=node; n!=null; n=n.getParent()) nodes.addFirst(n);
		return new TreePath(nodes.toArray());
	}
}

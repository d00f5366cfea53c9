package com.pelroza.utils.gui.tree;

/**
 * A tree node that always is a leaf.
 */
public class TreeNodeLeaf<T> extends GenericTreeNode<T>
{
    /**
     * Reports a leaf regardless of any children the node holds.
     */
    public TreeNodeLeaf(T userObject)
    {
        super(userObject);
    }

    @Override
    public boolean isLeaf()
    {
        return true;
    }
}

package com.pelroza.utils.gui.tree;

import com.pelroza.utils.Utils;
import com.pelroza.utils.gui.ObjectStyle;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * This is a generic implementation of the {@link TreeNode} interface.
 */
public class GenericTreeNode<T> implements TreeNode
{
    /**
     * Style that can be used to mark a node as invalid.
     */
    public static final ObjectStyle INVALID_STYLE = new ObjectStyle(Color.RED, null);

    /**
     * The model that is associated with this node.
     */
    protected DefaultTreeModel treeModel;

    /**
     * The parent of this node.
     */
    private GenericTreeNode parent;

    /**
     * The children of this node.
     */
    private Vector<GenericTreeNode> children;

    /**
     * The object that represents this node.
     */
    private T userObject;

    /**
     * Creates a tree node which has the specified object as its user object.
     */
    public GenericTreeNode(T userObject)
    {
        // Children stay null here and are loaded on first access through loadChildren. Until then
        // addChild, removeChild(int) and removeObject do nothing.
        this.userObject = userObject;
    }

    /**
     * Creates a tree node which has the specified object as its user object and the specified child nodes.
     */
    public GenericTreeNode(T userObject, GenericTreeNode ... children)
    {
        this.userObject=userObject;
        // With this constructor the children are known up front, so loadChildren is never called
        // for this node.
        this.children=new Vector<>();
        if (children!=null) Collections.addAll(this.children, children);
    }

    /**
     * Adds the specified node to the child node array at the given index.
     */
    public void addChild(GenericTreeNode newChild, int childIndex)
    {
        // A node whose children are not loaded yet ignores the call silently.
        if (children!=null)
        {
            assert newChild!=null;
            // A child that already has a parent is moved. It is detached from the old parent first
            // (not disposed), so it is never in two child lists.
            GenericTreeNode oldParent=newChild.getParent();
            if (oldParent!=null)
            {
                // Detach the child without disposing it, so its own children stay linked
                int oldIndex=oldParent.getIndex(newChild);
                oldParent.children.remove(oldIndex);
                oldParent.fireChildRemoved(oldIndex, newChild);
            }
            newChild.setParent(this);
            // The child and its loaded subtree take this node's model, so their later events reach
            // the tree that shows this node.
            newChild.setTreeModel(treeModel);
            children.add(childIndex,newChild);
            // The event is fired after the insert, because nodesWereInserted reads the child at
            // that index from this node.
            fireChildAdded(childIndex);
        }
    }

    /**
     * Fires an event that a child was added to this tree node.
     */
    protected void fireChildAdded(int childIndex)
    {
        // A node without a model changes silently. The other fire methods behave the same way.
        if (treeModel!=null) treeModel.nodesWereInserted(this, new int[] {childIndex});
    }

    /**
     * Removes the child node at childIndex from the receiver.
     */
    public void removeChild(int childIndex)
    {
        if (children!=null)
        {
            // The child is fetched before removal so it can be disposed and passed in the event.
            // An index out of range throws from Vector.get.
            GenericTreeNode child=getChildAt(childIndex);
            children.remove(childIndex);
            child.dispose();
            fireChildRemoved(childIndex, child);
        }
    }

    /**
     * Fires an event that a child was removed from this tree node.
     */
    private void fireChildRemoved(int childIndex, GenericTreeNode child)
    {
        if (treeModel!=null) treeModel.nodesWereRemoved(this, new int[] {childIndex}, new Object[] {child});
    }

    /**
     * Sets the parent of the receiver.
     */
    public void setParent(GenericTreeNode parent)
    {
        this.parent=parent;
    }

    /**
     * Returns the parent of the receiver.
     */
    public GenericTreeNode getParent()
    {
        return parent;
    }

    /**
     * Returns the child TreeNode at index childIndex.
     */
    public GenericTreeNode getChildAt(int index)
    {
        return getChildren().get(index);
    }

    /**
     * Returns the number of children to receiver.
     */
    public int getChildCount()
    {
        return getChildren().size();
    }

    /**
     * Returns the child of the receiver.
     *
     * @return the children
     */
    private Vector<GenericTreeNode> getChildren()
    {
        // Children are loaded once. An empty vector still counts as loaded. Loaded children get
        // this node as parent and its model, which may still be null.
        if (children==null)
        {
            children=loadChildren();
            for (GenericTreeNode child : children)
            {
                child.setParent(this);
                child.setTreeModel(treeModel);
            }
        }
        return children;
    }

    /**
     * Returns a vector with the childs of this tree node.
     */
    public Vector<GenericTreeNode> loadChildren()
    {
        // Subclasses override this to supply children on demand. The default gives none, so the
        // node becomes a leaf once asked.
        return new Vector<>();
    }

    /**
     * Returns the index of node in the receivers children.
     */
    public int getIndex(TreeNode child)
    {
        assert child!=null;
        // Returns -1 for a node that is not a child of this node. This loads the children if
        // needed.
        return getChildren().indexOf(child);
    }

    /**
     * Returns the children of the receiver as an Enumeration.
     */
    public Enumeration children()
    {
        return getChildren().elements();
    }

    /**
     * Returns true if the receiver allows children.
     */
    public boolean getAllowsChildren()
    {
        return true;
    }

    /**
     * Sets the object that represents this node.
     */
    public void setUserObject(T userObject)
    {
        this.userObject=userObject;
    }

    /**
     * Gets the object that represents this node.
     */
    public T getUserObject()
    {
        return userObject;
    }

    /**
     * Removes the specified child node from this node.
     */
    public void removeChild(GenericTreeNode child)
    {
        assert child!=null;
        // The child must belong to this node. For any other node the index is -1, and
        // getChildAt(-1) throws.
        removeChild(getIndex(child));
    }

    /**
     * Removes all children, that have the specified user object.
     */
    public void removeObject(Object object)
    {
        if (children!=null)
        {
            List<GenericTreeNode> nodes=new ArrayList<>();
            // Matches are collected first and removed afterwards, so removals do not shift indices
            // during the scan. The object must not be null, and every matching child is disposed.
            for (int i=0; i<children.size(); i++)
            {
                GenericTreeNode childNode=children.get(i);
                if (object.equals(childNode.getUserObject())) nodes.add(childNode);
            }
            for (GenericTreeNode node : nodes) removeChild(node);
        }
    }

    /**
     * Removes all children from this node.
     */
    public void removeAllChildren()
    {
        // Removing from the last index down keeps the remaining indices valid. Each child is
        // disposed and gets its own removal event.
        for (int i=getChildCount()-1; i>=0; i--)
        {
            removeChild(i);
        }
    }

    /**
     * Inserts a new child or moves a child into this node.
     * It can also move a child to another position of this node.
     *
     * @param newChild the node to add to this node as a child.
     */
    public void addChild(GenericTreeNode newChild)
    {
        if (children!=null)
        {
            // For a move within this node, the child is detached before it is inserted, so the
            // list is one shorter. With 3 children, getChildCount()-1 = 2 is the end of the 2 that
            // remain.
            if (newChild==null || newChild.getParent()!=this) addChild(newChild, getChildCount());
            else addChild(newChild, getChildCount()-1);
        }
    }

    /**
     * Returns true if the receiver is a leaf.
     */
    public boolean isLeaf()
    {
        // Children that are not loaded count as non-leaf, so the tree can show an expand handle
        // without calling loadChildren.
        return children!=null && children.size()==0;
    }

    /**
     * Gets the text to display for this node.
     */
    public String getText()
    {
        return String.valueOf(getUserObject());
    }

    /**
     * Gets the icon to display for this node.
     */
    public ImageIcon getIcon()
    {
        return null;
    }

    /**
     * @return the icon to display if the node is expanded
     */
    public ImageIcon getExpandedIcon()
    {
        return getIcon();
    }

    /**
     * Gets the popup menu for this tree node.
     */
    public JComponent[] getPopupMenu()
    {
        return null;
    }

    /**
     * Sets the model that is associated with this tree node.
     */
    void setTreeModel(DefaultTreeModel value)
    {
        this.treeModel=value;
        // Only loaded children get the model. Children loaded later take it over in getChildren.
        if (children!=null)
        {
            for (GenericTreeNode child : children)
            {
                child.setTreeModel(value);
            }
        }
    }

    /**
     * Gets an array of actions, that should be executed if this node was double clicked, pressed enter or execute was
     * selected in a popup menu.
     */
    public Action[] getActions(GenericTree genericTree)
    {
        return null;
    }

    /**
     * Makes sure that this node gets repainted in the tree.
     */
    protected void fireNodeChanged()
    {
        if (treeModel!=null) treeModel.nodeChanged(this);
    }

    /**
     * Disposes all resources for this node. This methods clears the node associations and tries to dispose all children.
     */
    public void dispose()
    {
        // Parent and model are cleared before recursing, so the subtree fires no more events. The
        // child list itself is kept.
        setParent(null);
        setTreeModel(null);
        if (children!=null)
        {
            for (GenericTreeNode child : children) child.dispose();
        }
    }

    /**
     * Returns the child node that has the specified object as user object.
     */
    public GenericTreeNode getChildNode(Object object)
    {
        // Returns the first match, or null if no child matches.
        for (GenericTreeNode child : getChildren())
        {
            if (Utils.equals(object, child.getUserObject())) return child;
        }
        return null;
    }

    /**
     * Gets the style that is associated with this node.
     */
    public ObjectStyle getStyle()
    {
        return null;
    }

    /**
     * Tests if the specified can be moved up.
     *
     * @param childNode the child node to test
     * @return <code>true</code> if the node can be moved up
     */
    public boolean canMoveUp(GenericTreeNode childNode)
    {
        int index=getChildren().indexOf(childNode);
        // A node that is not a child gives index -1 and so false.
        return index>0;
    }

    /**
     * Tests if the specified can be moved down.
     *
     * @return <code>true</code> if the node can be moved down
     */
    public boolean canMoveDown(GenericTreeNode childNode)
    {
        int index=getChildren().indexOf(childNode);
        return index>=0 && index<getChildCount()-1;
    }

    /**
     * Sets the specified child node up.
     *
     * @param childNode the child node to move up
     */
    public boolean moveUp(GenericTreeNode childNode)
    {
        int index=getChildren().indexOf(childNode);
        if (index>0)
        {
            // The child is removed and reinserted, followed by one structure event instead of
            // separate remove and insert events. With [A,B,C], moving C (index 2) gives [A,C,B].
            getChildren().remove(childNode);
            getChildren().add(index-1, childNode);
            fireStructureChanged();
            return true;
        }
        else return false;
    }

    /**
     * Sets the specified child node down.
     *
     * @param childNode the child node to move down
     */
    public boolean moveDown(GenericTreeNode childNode)
    {
        int index=getChildren().indexOf(childNode);
        if (index>=0 && index<getChildCount()-1)
        {
            getChildren().remove(childNode);
            // Inserting at index+1 after the removal moves the child one step. With [A,B,C],
            // moving A: the remove gives [B,C], the insert gives [B,A,C].
            getChildren().add(index+1, childNode);
            fireStructureChanged();
            return true;
        }
        else return false;
    }

    /**
     * This method should get called, if the order or number of children has been changed.
     */
    protected void fireStructureChanged()
    {
        if (treeModel!=null) treeModel.nodeStructureChanged(this);
    }

    /**
     * Tests if this node can be moved up.
     *
     * @return <code>true</code> if the node can be moved up
     */
    public boolean canMoveUp()
    {
        GenericTreeNode parent=getParent();
        // A node without a parent can never move.
        return parent!=null && parent.canMoveUp(this);
    }

    /**
     * Tests if this node can be moved down.
     *
     * @return <code>true</code> if the node can be moved down
     */
    public boolean canMoveDown()
    {
        GenericTreeNode parent=getParent();
        return parent!=null && parent.canMoveDown(this);
    }

    /**
     * Sets this node up in his parent.
     */
    public void moveUp()
    {
        GenericTreeNode parent=getParent();
        if (parent!=null) parent.moveUp(this);
    }

    /**
     * Sets this node down in his parent.
     */
    public void moveDown()
    {
        GenericTreeNode parent=getParent();
        if (parent!=null) parent.moveDown(this);
    }

    /**
     * @return The prefered <code>Font</code> for rendering this node, if any.
     * @param tree The <code>JTree</code> asking for this font.
     */
    public Font getFont(JTree tree)
    {
        return null;
    }
}

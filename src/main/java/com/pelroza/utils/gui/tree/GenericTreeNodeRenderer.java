/*
 * Renders GenericTreeNode cells in a JTree. When the node's user object is non-null, its text and
 * icon come from the format that FormatManager returns for the object's class; otherwise they come
 * from the node's own getText and getIcon. The node's style supplies the foreground, the
 * non-selection background and the decorators, falling back to the renderer's default colors and
 * the tree's background. For any other value the renderer is returned with whatever settings the
 * previous call left.
 */
package com.pelroza.utils.gui.tree;

import com.pelroza.utils.format.FormatManager;
import com.pelroza.utils.format.ObjectFormat;
import com.pelroza.utils.gui.ComponentDecorator;
import com.pelroza.utils.gui.ObjectStyle;
import com.pelroza.utils.gui.table.TableRendererFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer for tree nodes, which are derived from {@link GenericTreeNode}.
 */
public class GenericTreeNodeRenderer
        extends DefaultTreeCellRenderer
{
    /**
     * Set on each getTreeCellRendererComponent call and read by the following paintComponent, so
     * each paint uses the decorators of the most recently configured node; null when that node has
     * no style.
     */
    private List<ComponentDecorator> decorators;

    public GenericTreeNodeRenderer()
    {
    }

    /*
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree,
     *      java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        if (value instanceof GenericTreeNode)
        {
            GenericTreeNode node=(GenericTreeNode)value;
            Object userObject=node.getUserObject();
            if (userObject!=null)
            {
                // The format is chosen by the runtime class, so two subclasses of one type may be
                // formatted differently.
                ObjectFormat format=FormatManager.getInstance().getFormat(userObject.getClass());
                setText(String.valueOf(format.format(userObject)));
                setIcon(format.getIcon(userObject));
            }
            else
            {
                setText(node.getText());
                setIcon(node.getIcon());
            }

            ObjectStyle style=node.getStyle();
            // The superclass method is never called, so the inherited selected flag, which decides
            // the painted background, has to be set here.
            this.selected=selected;
            Color foreground=style!=null ? style.getForeground() : null;
            if (!selected)
            {
                if (foreground==null)
                {
                    foreground=getTextNonSelectionColor();
                }
                setForeground(foreground);
                Color background=style!=null ? style.getBackground() : null;
                if (background==null)
                {
                    background=tree.getBackground();
                }
                setBackgroundNonSelectionColor(background);
            }
            else
            {
                if (foreground==null)
                {
                    foreground=getTextSelectionColor();
                }
                setForeground(foreground);
                // When selected, the background always comes from the look and feel and any style
                // background is ignored.
                setBackgroundSelectionColor((Color)UIManager.get("Tree.selectionBackground"));
            }

            decorators=style!=null ? style.getDecorators() : null;
            Font font=node.getFont(tree);
            // Passing the tree font avoids keeping a node-specific font from the previous row.
            setFont(font!=null ? font : tree.getFont());
        }
        return this;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // Decorators get a hook before the label paints and another after it, so they can draw
        // both under and over the text.
        TableRendererFactory.prepareComponent(g, this, decorators);
        super.paintComponent(g);
        TableRendererFactory.decorateComponent(g, this, decorators);
    }
}

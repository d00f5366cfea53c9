/*
 * Text field with a fixed column count whose painting is wrapped by TableRendererFactory calls
 * that apply its decorators.
 */
package com.pelroza.utils.gui;

import com.pelroza.utils.gui.table.TableRendererFactory;

import java.awt.Graphics;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

public class DecoratedTextField extends JTextField implements DecoratedComponent
{
    private List<ComponentDecorator> decorators;

    public DecoratedTextField(int columns, ComponentDecorator... decorators)
    {
        super(columns);
        this.decorators = Arrays.asList(decorators);
    }

    /**
     * Leaves decorators null, and that null is passed unchanged to both paint helpers.
     */
    public DecoratedTextField(int columns)
    {
        super(columns);
    }

    @Override
    public void setDecorators(ComponentDecorator... decorators)
    {
        this.decorators = Arrays.asList(decorators);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // prepareComponent runs before the standard painting and decorateComponent after it.
        TableRendererFactory.prepareComponent(g, this, this.decorators);
        super.paintComponent(g);
        TableRendererFactory.decorateComponent(g, this, this.decorators);
    }
}

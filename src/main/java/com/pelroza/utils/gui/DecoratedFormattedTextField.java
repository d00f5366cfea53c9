/*
 * Formatted text field whose painting is wrapped by TableRendererFactory calls that apply the
 * decorators supplied at construction or through setDecorators.
 */
package com.pelroza.utils.gui;

import com.pelroza.utils.gui.table.TableRendererFactory;

import java.awt.Graphics;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFormattedTextField;

public class DecoratedFormattedTextField extends JFormattedTextField implements DecoratedComponent
{
	private List<ComponentDecorator> decorators;

	public DecoratedFormattedTextField(ComponentDecorator... decorators)
	{
		this.decorators = Arrays.asList(decorators);
	}

	/**
	 * Leaves decorators null, and that null is passed unchanged to both paint helpers.
	 */
	public DecoratedFormattedTextField()
	{
	}

	@Override
	public void setDecorators(ComponentDecorator... decorators)
	{
		// Takes effect at the next paint; no repaint is requested here.
		this.decorators = Arrays.asList(decorators);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		TableRendererFactory.prepareComponent(g, this, this.decorators);
		super.paintComponent(g);
		TableRendererFactory.decorateComponent(g, this, this.decorators);
	}
}

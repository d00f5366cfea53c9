package com.pelroza.utils.gui;

import java.awt.Color;
import java.util.List;

/**
 * Colors and decorators used to display an object in a tree or table.
 */
public class ObjectStyle
{
	private Color foreground;
	private Color background;
	private List<ComponentDecorator> decorators;

	/**
	 * Both colors are kept as given, including null.
	 */
	public ObjectStyle(Color foreground, Color background)
	{
		this.foreground=foreground;
		this.background=background;
	}

	public Color getForeground()
	{
		return foreground;
	}

	public Color getBackground()
	{
		return background;
	}

	public List<ComponentDecorator> getDecorators()
	{
		return decorators;
	}
}

/*
 * Icon that paints icon2 over icon1, shifted by a fixed offset.
 */
package com.pelroza.utils.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class MergedIcon implements Icon
{
	private Icon icon1;
	private Icon icon2;
	private int x;
	private int y;
	private int height;
	private int width;

	public MergedIcon(Icon icon1, Icon icon2, int x, int y)
	{
		this.icon1=icon1;
		this.icon2=icon2;
		this.x=x;
		this.y=y;
		// Size is measured from the origin: a 16x16 base with a 10x10 overlay at (8,8) gives
		// 18x18, while negative offsets never enlarge it.
		width=Math.max(icon1.getIconWidth(), x+icon2.getIconWidth());
		height=Math.max(icon1.getIconHeight(), y+icon2.getIconHeight());
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		icon1.paintIcon(c, g, x, y);
		icon2.paintIcon(c, g, x+this.x, y+this.y);
	}

	public int getIconWidth()
	{
		return width;
	}

	public int getIconHeight()
	{
		return height;
	}
}

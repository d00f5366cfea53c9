/*
 * Scrolls the panel on focus so the focused component is visible with a margin above and below.
 */
package com.pelroza.generate;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

class ComponentAligner implements FocusListener
{
	private final JPanel panel;
	private final JComponent component;

	ComponentAligner(JPanel panel, JComponent component)
	{
		this.panel=panel;
		this.component=component;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		Rectangle r=component.getBounds();
		// The target is 20 pixels above and below the bounds: y moves up 20 and height grows by
		// 40.
		panel.scrollRectToVisible(new Rectangle(r.x, r.y-20, r.width, r.height+40));
	}

	@Override
	public void focusLost(FocusEvent e)
	{
	}
}

package com.pelroza.utils.gui;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Paints additional marks on a component: before (prepare) and after (decorate) the component paints itself.
 */
public interface ComponentDecorator
{
	/**
	 * Runs before the component paints itself, so the component may paint over what is drawn here.
	 */
	void prepareComponent(Graphics g, Component c);

	/**
	 * Runs after the component paints, so what is drawn here stays on top.
	 */
	void decorateComponent(Graphics g, Component c);
}

/*
 * Highlights empty text fields before painting. A JTextField with empty text is tinted light
 * green, and any other text field gets the look-and-feel's TextField.background back. Other
 * components are left alone, and the after-paint step does nothing.
 */
package com.pelroza.generate;

import com.pelroza.utils.StringUtils;
import com.pelroza.utils.gui.ComponentDecorator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTextField;
import javax.swing.UIManager;

public class RequiredDecorator implements ComponentDecorator
{
	public void prepareComponent(Graphics g, Component c)
	{
		if (c instanceof JTextField)
		{
			JTextField textField=(JTextField)c;
			if (StringUtils.isEmpty(textField.getText()))
			{
				textField.setBackground(new Color(225, 255, 225));
			}
			else
			{
				textField.setBackground(UIManager.getColor("TextField.background"));
			}
		}
	}

	public void decorateComponent(Graphics g, Component c)
	{
	}
}

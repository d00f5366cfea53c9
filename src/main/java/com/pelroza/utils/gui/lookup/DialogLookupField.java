package com.pelroza.utils.gui.lookup;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with a button that edits the text through a {@link DialogLookup}.
 */
public class DialogLookupField extends JPanel
{
	private JTextField textField;

	public DialogLookupField(final DialogLookup lookup)
	{
		super(new BorderLayout());
		textField=new JTextField();
		JButton button=new JButton(lookup.getIcon());
		// A zero margin keeps the button as small as its icon.
		button.setMargin(new Insets(0, 0, 0, 0));
		// Clicking the button leaves the focus in the text field, so the click itself does not
		// cause a focus-loss write.
		button.setFocusable(false);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				lookup.open(textField);
				// the text field's listeners take the new text when it loses the focus again
				textField.requestFocusInWindow();
			}
		});
		add(textField, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	public JTextField getTextField()
	{
		return textField;
	}
}

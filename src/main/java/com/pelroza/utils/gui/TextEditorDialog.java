package com.pelroza.utils.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * A dialog to edit a text in a text area; it belongs to the active window, if any.
 * After {@link #show()}, {@link #getReturnValue()} tells whether the text was accepted with OK.
 */
public class TextEditorDialog extends JDialog
{
	private JTextArea textArea;
	private boolean returnValue;

	public TextEditorDialog(String text, boolean modal)
	{
		// The owner is whichever window is active at construction time, possibly none. When modal,
		// the dialog blocks the whole application until it closes.
		super(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), "Edit Text", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		// Closing with the window's close button skips CloseAction, so getReturnValue stays false,
		// just as with Cancel.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		textArea=new JTextArea(text, 10, 50);
		// Kept in a variable so that the Escape key and the Cancel button share one action.
		CloseAction cancelAction=new CloseAction("Cancel", false);
		JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(new JButton(new CloseAction("OK", true)));
		buttonPanel.add(new JButton(cancelAction));
		JPanel panel=new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(panel);
		// Escape cancels from anywhere in the window, not only from the focused button.
		getRootPane().registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Returns true if the dialog was closed with OK.
	 */
	public boolean getReturnValue()
	{
		// False until OK is pressed; Cancel, Escape and the window's close button all leave it
		// false.
		return returnValue;
	}

	public String getText()
	{
		return textArea.getText();
	}

	private class CloseAction extends AbstractAction
	{
		private boolean ok;

		private CloseAction(String name, boolean ok)
		{
			super(name);
			this.ok=ok;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Set before dispose, so the value can be read once a modal show() returns.
			returnValue=ok;
			dispose();
		}
	}
}

/*
 * Opens a text editor dialog seeded with the field's current text, and copies the edited text back
 * only when the dialog's return value is true; otherwise the field is left unchanged.
 */
package com.pelroza.utils.gui.lookup;

import com.pelroza.utils.gui.Icons;
import com.pelroza.utils.gui.TextEditorDialog;

import javax.swing.Icon;
import javax.swing.JTextField;

public class TextDialogLookup implements DialogLookup
{
	public void open(JTextField field)
	{
		TextEditorDialog dialog=new TextEditorDialog(field.getText(), true);
		dialog.show();
		if (dialog.getReturnValue()) field.setText(dialog.getText());
	}

	public Icon getIcon()
	{
		return Icons.getIcon("lookup.zoom");
	}
}

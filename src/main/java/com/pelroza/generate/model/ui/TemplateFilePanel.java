/*
 * Builds the editing form for a TemplateFile: a name field, a file-name template field with a text
 * dialog lookup, two option check boxes and a scrollable content editor, stacked in one column.
 * Each control is bound to a property of the edited object through the listener support, and the
 * resulting adapters are registered with addAdapter.
 */
package com.pelroza.generate.model.ui;

import com.pelroza.generate.model.TemplateFile;
import com.pelroza.utils.gui.lookup.DialogLookupField;
import com.pelroza.utils.gui.lookup.TextDialogLookup;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class TemplateFilePanel extends DetailsPanel<TemplateFile>
{
	public TemplateFilePanel(TemplateFile templateFile)
	{
		super(templateFile);
		initComponent();
	}

	private void initComponent()
	{
		JTextField nameField = new JTextField();
		DialogLookupField fileNameField = new DialogLookupField(new TextDialogLookup());
		JTextPane contentField = new JTextPane();
		JCheckBox overwriteField = new JCheckBox("Overwrite existing files");
		JCheckBox openEditorField = new JCheckBox("Open file in editor");

		int row = 0;

		// Each add uses row++ so every label and control takes the next free row of the single
		// column, with label insets giving extra top space above each group.
		add(new JLabel("Name:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(nameField, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		add(new JLabel("File Name Template:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(fileNameField, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		// The two check boxes sit on their own rows between the file-name field and the content
		// label, bound below to the boolean-style properties "overwrite" and "openEditor".
		add(overwriteField, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		add(openEditorField, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		add(new JLabel("File Content Template:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// row is not incremented because this is the last row; weighty 1 with BOTH fill lets the
		// content editor take all extra height and width.
		add(new JScrollPane(contentField), new GridBagConstraints(0, row, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

		addAdapter(getListenerSupport().bind(nameField, getObject(), "name"));
		// The binding targets the lookup's inner text field, so "fileName" is read and written as
		// plain text typed there or filled in by the dialog.
		addAdapter(getListenerSupport().bind(fileNameField.getTextField(), getObject(), "fileName"));
		addAdapter(getListenerSupport().bind(contentField, getObject(), "content"));
		addAdapter(getListenerSupport().bind(overwriteField, getObject(), "overwrite"));
		addAdapter(getListenerSupport().bind(openEditorField, getObject(), "openEditor"));
	}

	@Override
	public String getHelpTopic()
	{
		return "KiwiGenerator.file.details";
	}

}

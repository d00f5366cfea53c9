/*
 * Builds the editing form for a UserType: name and display name text fields and a wrapping
 * three-row description area, stacked in one column. Each is bound to the matching property of the
 * edited object through the listener support, with adapters registered through addAdapter.
 */
package com.pelroza.generate.model.ui;

import com.pelroza.generate.model.UserType;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class UserTypePanel extends DetailsPanel<UserType>
{
	public UserTypePanel(UserType type)
	{
		super(type);
		initComponents();
	}

	private void initComponents()
	{
		JTextField nameField = new JTextField();
		JTextField displayNameField = new JTextField();
		// Word wrapping with three rows gives the description a fixed starting height inside its
		// scroll pane instead of one long line.
		JTextArea descriptionField = new JTextArea();
		descriptionField.setWrapStyleWord(true);
		descriptionField.setLineWrap(true);
		descriptionField.setRows(3);
		JScrollPane descriptionPanel = new JScrollPane(descriptionField);

		int row = 0;

		add(new JLabel("Name:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(nameField, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		add(new JLabel("Display Name:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(displayNameField, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		add(new JLabel("Description:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// BOTH fill with weighty 0 keeps the description at its preferred height; only the glue
		// below gets extra space.
		add(descriptionPanel, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		// Glue with weighty 1 takes all leftover height so the fields stay packed at the top of
		// the panel.
		add(Box.createGlue(), new GridBagConstraints(0, row, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		addAdapter(getListenerSupport().bind(nameField, getObject(), "name"));
		addAdapter(getListenerSupport().bind(displayNameField, getObject(), "displayName"));
		addAdapter(getListenerSupport().bind(descriptionField, getObject(), "description"));
	}

	@Override
	public String getHelpTopic()
	{
		return "KiwiGenerator.type.details";
	}

}

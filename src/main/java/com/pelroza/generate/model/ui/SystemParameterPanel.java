/*
 * Read-only view of a system parameter: the name, a wrapped description and the type are stacked
 * in one GridBagLayout column and filled once at construction. The type is turned into text
 * through the format that FormatManager holds for Type.
 */
package com.pelroza.generate.model.ui;

import com.pelroza.generate.model.SystemParameter;
import com.pelroza.generate.model.Type;
import com.pelroza.utils.format.FormatManager;
import com.pelroza.utils.format.ObjectFormat;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SystemParameterPanel extends DetailsPanel<SystemParameter>
{
    public SystemParameterPanel(SystemParameter parameter)
    {
        super(parameter);
        initComponents();
    }

    private void initComponents()
    {
        // All fields are read-only and no adapter is added, so this panel does not veto
        // stopEditing on its own.
        JTextField nameField=new JTextField();
        nameField.setEditable(false);
        JTextArea descriptionField=new JTextArea();
        descriptionField.setEditable(false);
        descriptionField.setWrapStyleWord(true);
        descriptionField.setLineWrap(true);
        descriptionField.setRows(3);
        JScrollPane descriptionPanel=new JScrollPane(descriptionField);
        JTextField typeField=new JTextField();
        typeField.setEditable(false);

        int row=0;
        add(new JLabel("Name:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                        new Insets(5, 5, 5, 5), 0, 0));
        add(nameField, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 5, 5, 5), 0, 0));
        add(new JLabel("Description:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                               new Insets(5, 5, 5, 5), 0, 0));
        // Unlike in the method panel, the description here has no vertical weight, so it keeps its
        // three-row preferred height.
        add(descriptionPanel, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                     new Insets(0, 5, 5, 5), 0, 0));
        add(new JLabel("Type:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                        new Insets(5, 5, 5, 5), 0, 0));
        add(typeField, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 5, 5, 5), 0, 0));

        // The glue in row 6 is the only component with vertical weight, so it takes all the extra
        // height and keeps the fields packed at the top; with weightx 0 it takes no extra width.
        add(Box.createGlue(), new GridBagConstraints(0, row, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                     new Insets(0, 0, 0, 0), 0, 0));

        nameField.setText(getObject().getName());
        descriptionField.setText(getObject().getDescription());
        // The cast expects the Type format to return a String; any other result type would throw
        // ClassCastException here.
        ObjectFormat format=FormatManager.getInstance().getFormat(Type.class);
        typeField.setText((String)format.format(getObject().getType()));
    }
}

/*
 * Read-only view of a system method: a one-column GridBagLayout stacks the name, a wrapped
 * description and a parameter table, all filled once when the panel is built. The table model
 * holds one ParameterRow per parameter, and each row maps columns 0 to 2 onto the parameter's
 * name, type and description.
 */
package com.pelroza.generate.model.ui;

import com.pelroza.generate.DefaultTableConfiguration;
import com.pelroza.generate.model.SystemMethod;
import com.pelroza.generate.model.SystemParameter;
import com.pelroza.utils.gui.table.DefaultSortableTableModel;
import com.pelroza.utils.gui.table.SortableTable;
import com.pelroza.utils.gui.table.SortableTableRow;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SystemMethodPanel extends DetailsPanel<SystemMethod>
{
    public SystemMethodPanel(SystemMethod systemMethod)
    {
        super(systemMethod);
        initComponents();
    }

    private void initComponents()
    {
        // The fields are read-only and this class adds no adapter, so nothing here can veto
        // stopEditing.
        JTextField nameField=new JTextField();
        nameField.setEditable(false);
        JTextArea descriptionField=new JTextArea();
        descriptionField.setEditable(false);
        descriptionField.setWrapStyleWord(true);
        descriptionField.setLineWrap(true);
        descriptionField.setRows(3);
        JScrollPane descriptionPanel=new JScrollPane(descriptionField);

        // row++ puts each component one grid row lower: labels and fields alternate in rows 0 to
        // 4, and the table lands in row 5, which uses row without incrementing because nothing
        // follows it.
        int row=0;
        add(new JLabel("Name:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                        new Insets(5, 5, 5, 5), 0, 0));
        add(nameField, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 5, 5, 5), 0, 0));
        add(new JLabel("Description:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                               new Insets(5, 5, 5, 5), 0, 0));
        // Only the description and the table have vertical weight, so extra height is split 0.3 to
        // 0.7; with 100 spare pixels the description grows by about 30 and the table by about 70.
        add(descriptionPanel, new GridBagConstraints(0, row++, 1, 1, 1, 0.3, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                     new Insets(0, 5, 5, 5), 0, 0));
        add(new JLabel("Parameters:"), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                              new Insets(5, 5, 5, 5), 0, 0));
        add(new JScrollPane(createParameterTable()), new GridBagConstraints(0, row, 1, 1, 1, 0.7, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                                            new Insets(0, 5, 5, 5), 0, 0));

        nameField.setText(getObject().getName());
        descriptionField.setText(getObject().getDescription());
    }

    protected SortableTable createParameterTable()
    {
        // The column keys name, type and description get indices 0, 1 and 2, the same indices that
        // ParameterRow switches on.
        DefaultSortableTableModel<SystemParameter> model=new DefaultSortableTableModel<SystemParameter>("name", "type", "description");
        model.setResortable(false);
        for (SystemParameter parameter : getObject().getParameter())
        {
            model.addRow(new ParameterRow(parameter));
        }
        SortableTable table=new SortableTable(model);
        table.putClientProperty("autoResizeRows", true);
        table.putClientProperty("alternateRowBackground", new Color(220,220,255));
        // Columns are set up from the method.parameters key with width support off and then sized
        // to fit. Rows are sized last, because the height of wrapped cells depends on the column
        // widths.
        DefaultTableConfiguration configuration=new DefaultTableConfiguration("method.parameters");
        configuration.setSupportWidths(false);
        table.initializeColumns(configuration);
        table.sizeColumnsToFit(true, true);
        table.sizeRowsToFit();
        return table;
    }

    private static class ParameterRow extends SortableTableRow<SystemParameter>
    {
        public ParameterRow(SystemParameter parameter)
        {
            super(parameter);
        }

        @Override
        public String getCellFormat(int col)
        {
            // Column 2, the description, uses the MultiLine format, and the other columns keep the
            // default.
            if (col==2) return "MultiLine";
            else return super.getCellFormat(col);
        }

        @Override
        public Object getDisplayValue(int column)
        {
            switch (column)
            {
                case 0:
                    return getUserObject().getName();
                case 1:
                    return getUserObject().getType();
                case 2:
                    return getUserObject().getDescription();
            }
            // A column outside 0 to 2 has no value.
            return null;
        }
    }

}

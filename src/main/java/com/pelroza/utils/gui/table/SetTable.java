/*
 * Single-selection table that edits a set through a SetTableModel, which is linked back to this
 * table so it can move the selection. The Delete key removes the selected value row.
 */
package com.pelroza.utils.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public class SetTable extends SortableTable
{
	public SetTable(Class type)
	{
		super(new SetTableModel(type));
		((SetTableModel)getModel()).setTable(this);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
		getActionMap().put("delete", new DeleteAction());
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	private class DeleteAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			int selectedRow=getSelectedRow();
			if (selectedRow>=0)
			{
				SetTableModel model=(SetTableModel)getModel();
				SortableTableRow row=model.getRow(selectedRow);
				// The input row is not a SetTableModel.Row, so Delete never removes it; value rows
				// are removed only while they are editable.
				if (row instanceof SetTableModel.Row && row.isEditable(0))
				{
					model.removeRow(selectedRow);
					// Selects the row that moved up into the removed slot, if any remains.
					if (selectedRow<model.getRowCount()) getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
				}
			}
		}

	}
}

package com.pelroza.utils.gui.table;

import com.pelroza.utils.gui.lookup.Lookup;
import com.pelroza.utils.gui.lookup.LookupField;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell with a {@link LookupField}; editing does not stop while the typed text is no valid value.
 */
public class TableLookupEditor<T> extends AbstractCellEditor implements TableCellEditor
{
	private LookupField<T> field;

	public TableLookupEditor(Lookup<T> lookup)
	{
		// One field is reused for every cell this editor edits.
		field=new LookupField<T>(lookup);
	}

	@SuppressWarnings({ "unchecked" })
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		field.setValue((T)value);
		return field;
	}

	public Object getCellEditorValue()
	{
		return field.getValue();
	}

	public boolean stopCellEditing()
	{
		// The typed text is resolved first. While it stands for no valid value, editing goes on
		// and no value reaches the table.
		return field.canTraverseFocus() && super.stopCellEditing();
	}
}

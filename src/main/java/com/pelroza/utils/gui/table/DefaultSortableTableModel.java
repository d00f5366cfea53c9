package com.pelroza.utils.gui.table;

import com.pelroza.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table model over a list of {@link SortableTableRow}s. Sorting orders the rows by their sort priority, then by
 * the sort columns (nulls first, strings ignoring case); rows that compare equal keep their order.
 */
public class DefaultSortableTableModel<T> extends AbstractTableModel
{
	/**
	 * Rows are kept in display order; sorting reorders this list in place.
	 */
	protected List<SortableTableRow> rows=new ArrayList<SortableTableRow>();
	private String[] columnNames;
	private List<SortColumn> sortColumns=new ArrayList<SortColumn>();
	private boolean resortable;

	public DefaultSortableTableModel(String... columnNames)
	{
		this.columnNames=columnNames;
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	public Object getValueAt(int row, int col)
	{
		return rows.get(row).getDisplayValue(col);
	}

	public boolean isCellEditable(int row, int col)
	{
		return rows.get(row).isEditable(col);
	}

	public void setValueAt(Object value, int row, int col)
	{
		// Only a row reporting a change is redrawn.
		if (rows.get(row).setValue(value, col)>0) fireTableRowsUpdated(row, row);
	}

	/**
	 * The class the cell's renderer and editor are chosen by: the class of its value, Object for an empty cell.
	 */
	public Class getCellClass(int row, int col)
	{
		Object value=getValueAt(row, col);
		// An empty cell falls back to Object, so the default renderer and the text editor apply.
		return value!=null ? value.getClass() : Object.class;
	}

	@SuppressWarnings({ "unchecked" })
	public SortableTableRow<T> getRow(int index)
	{
		return rows.get(index);
	}

	public T getObject(int index)
	{
		return getRow(index).getUserObject();
	}

	public int indexOfRow(SortableTableRow row)
	{
		return rows.indexOf(row);
	}

	/**
	 * The first row whose user object equals the object; -1 if none does.
	 */
	public int indexOf(T object)
	{
		for (int i=0; i<rows.size(); i++)
		{
			if (Utils.equals(rows.get(i).getUserObject(), object)) return i;
		}
		return -1;
	}

	public void addRow(SortableTableRow row)
	{
		addRow(row, rows.size());
	}

	public void addRow(SortableTableRow row, int index)
	{
		rows.add(index, row);
		fireTableRowsInserted(index, index);
	}

	public void removeRow(int index)
	{
		rows.remove(index);
		fireTableRowsDeleted(index, index);
	}

	public void removeRow(SortableTableRow row)
	{
		int index=indexOfRow(row);
		if (index>=0) removeRow(index);
	}

	/**
	 * Removes the rows selected in the table (an edit in progress is cancelled).
	 * @return true if any row was removed
	 */
	public boolean removeSelectedRows(JTable table)
	{
		// The edit is cancelled first, so the editor does not keep working on a removed row.
		if (table.isEditing()) table.getCellEditor().cancelCellEditing();
		int[] selected=table.getSelectedRows();
		// Removes from the highest selected index down, so each removal leaves the indexes still
		// to remove in place. With 2 and 5 selected, removing 5 first keeps row 2 at index 2.
		for (int i=selected.length-1; i>=0; i--) removeRow(selected[i]);
		return selected.length>0;
	}

	public void clear()
	{
		int count=rows.size();
		// An empty model fires nothing, since the deleted range would be 0 to -1.
		if (count>0)
		{
			rows.clear();
			fireTableRowsDeleted(0, count-1);
		}
	}

	/**
	 * Replaces all rows and sorts them.
	 */
	public void setRows(List<? extends SortableTableRow> rows)
	{
		this.rows.clear();
		this.rows.addAll(rows);
		// The sort fires a data-changed event, which also covers the replaced rows.
		sort();
	}

	public void sort()
	{
		Collections.sort(rows, new RowComparator());
		fireTableDataChanged();
	}

	/**
	 * Adds a column to sort by after the ones added before (a column added again moves to the end) and sorts.
	 */
	public void addSortColumn(int col, boolean descending)
	{
		for (Iterator<SortColumn> it=sortColumns.iterator(); it.hasNext();)
		{
			// A column appears at most once among the sort columns.
			if (it.next().column==col) it.remove();
		}
		sortColumns.add(new SortColumn(col, descending));
		sort();
	}

	/**
	 * Whether a click on a column header of a {@link SortableTable} sorts the rows.
	 */
	public void setResortable(boolean resortable)
	{
		this.resortable=resortable;
	}

	boolean isResortable()
	{
		return resortable;
	}

	/**
	 * Sorts by this column alone: ascending, or descending if it is already the first sort column and ascending.
	 */
	void sortByColumn(int col)
	{
		// Clicking column 2 three times sorts ascending, then descending, then ascending; a
		// different column always starts ascending.
		boolean descending=!sortColumns.isEmpty() && sortColumns.get(0).column==col && !sortColumns.get(0).descending;
		sortColumns.clear();
		addSortColumn(col, descending);
	}

	private static class SortColumn
	{
		private int column;
		private boolean descending;

		private SortColumn(int column, boolean descending)
		{
			this.column=column;
			this.descending=descending;
		}
	}

	private class RowComparator implements Comparator<SortableTableRow>
	{
		@SuppressWarnings({ "unchecked" })
		public int compare(SortableTableRow row1, SortableTableRow row2)
		{
			int result=Integer.compare(row1.getSortPriority(), row2.getSortPriority());
			for (int i=0; result==0 && i<sortColumns.size(); i++)
			{
				SortColumn sortColumn=sortColumns.get(i);
				Comparable value1=row1.getSortValue(sortColumn.column);
				Comparable value2=row2.getSortValue(sortColumn.column);
				// Nulls sort first: null against a value gives -1, a value against null 1, and two
				// nulls 0, so the next column decides. Descending also moves the nulls last.
				if (value1==null || value2==null) result=(value1!=null ? 1 : 0)-(value2!=null ? 1 : 0);
				else if (value1 instanceof String && value2 instanceof String) result=((String)value1).compareToIgnoreCase((String)value2);
				else result=value1.compareTo(value2);
				if (sortColumn.descending) result=-result;
			}
			return result;
		}
	}
}

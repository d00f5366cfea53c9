/*
 * Single-column table model holding one Row per set element plus an InputRow for entering new
 * values. Only instances of the given class are accepted, and duplicates are rejected. getSet
 * rebuilds the set from the Row entries. setSet replaces all rows only when Utils.equals reports a
 * difference. setTable must be called first, because edits move the table's selection.
 */
package com.pelroza.utils.gui.table;

import com.pelroza.utils.StringUtils;
import com.pelroza.utils.Utils;
import com.pelroza.utils.gui.ObjectStyle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

public class SetTableModel extends DefaultSortableTableModel
{
	private Class type;
	private SetTable table;
	/**
	 * One flag governs editing of every row, including the input row; it starts false.
	 */
	private boolean editable;

	public SetTableModel(Class type)
	{
		super("value");
		setResortable(true);
		this.type=type;
		addRow(new InputRow());
	}

	public Class getCellClass(int row, int col)
	{
		return type;
	}

	public void setTable(SetTable table)
	{
		this.table=table;
	}

	public void setEditable(boolean editable)
	{
		this.editable=editable;
	}

	public void setSet(final Set set)
	{
		Set oldSet=getSet();
		if (!Utils.equals(oldSet, set))
		{
			List<SortableTableRow> rows=new ArrayList<SortableTableRow>(set!=null ? set.size()+1 : 1);
			if (set!=null)
			{
				for (Object o : set)
				{
					rows.add(new Row(o));
				}
			}
			rows.add(new InputRow());
			setRows(rows);
		}
	}

	public Set getSet()
	{
		Set set=new HashSet();
		for (Iterator it=rows.iterator(); it.hasNext();)
		{
			SortableTableRow row=(SortableTableRow)it.next();
			if (row instanceof Row) set.add(row.getUserObject());
		}
		return set;
	}

	@SuppressWarnings({ "UnusedDeclaration" })
	private class InputRow extends SortableTableRow<Object>
	{
		private ObjectStyle style=new ObjectStyle(null, new Color(220, 220, 255));

		protected InputRow()
		{
			super(null);
		}

		public Object getDisplayValue(int column)
		{
			return null;
		}

		protected int getSortPriority()
		{
			return 1;
		}

		public boolean isEditable(int column)
		{
			return editable;
		}

		public ObjectStyle getCellStyle(int col)
		{
			return style;
		}

		public int setValue(final Object value, int col)
		{
			// Always returns 0, so the input row itself stays empty; a new non-null value of the
			// right type, not already present, is added later as a separate Row.
			if (value!=null && type.isInstance(value))
			{
				for (Iterator it=rows.iterator(); it.hasNext();)
				{
					SortableTableRow row=(SortableTableRow)it.next();
					if (row instanceof Row && value.equals(row.getUserObject())) return 0;
				}
				// Insert the new row above the input row once the current edit has finished
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// Indices are read when the task runs, since rows may have changed. After
						// the insertion the input row sits one lower and is reselected for the
						// next entry.
						int index=indexOfRow(InputRow.this);
						addRow(new Row(value), index);
						index=indexOfRow(InputRow.this);
						table.getSelectionModel().setSelectionInterval(index, index);
					}
				});
			}
			return 0;
		}
	}

	class Row extends SortableTableRow<Object>
	{
		public Row(Object userObject)
		{
			super(userObject);
		}

		public Object getDisplayValue(int column)
		{
			return getUserObject();
		}

		public int setValue(Object value, int col)
		{
			// A null or empty string removes the row, and the selection stays at the same index if
			// a row remains there.
			if (value==null || value instanceof String && StringUtils.isEmpty((String)value))
			{
				int index=indexOfRow(this);
				removeRow(this);
				if (index<getRowCount()) table.getSelectionModel().setSelectionInterval(index, index);
				return 0;
			}
			if (type.isInstance(value))
			{
				for (Iterator it=rows.iterator(); it.hasNext();)
				{
					SortableTableRow row=(SortableTableRow)it.next();
					// Another Row already holding an equal value blocks the change. This row
					// itself is skipped, so re-entering its own value succeeds.
					if (row!=this && row instanceof Row && value.equals(row.getUserObject())) return 0;
				}
				setUserObject(value);
				return 1;
			}
			return 0;
		}

		public boolean isEditable(int column)
		{
			return editable;
		}
	}
}

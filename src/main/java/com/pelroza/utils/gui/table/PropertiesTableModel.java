/*
 * Two-column name/value table model built from a string map. Each entry becomes a Row whose user
 * object is the name, and the rows are sorted after loading. Any edit made through Row.setValue
 * sets the modified flag, and reloading clears it.
 */
package com.pelroza.utils.gui.table;

import com.pelroza.utils.StringUtils;

import java.util.Map;

public class PropertiesTableModel extends DefaultSortableTableModel<String>
{
	private static final String[] COLUMNS={"name","value"};

	private boolean modified;

	public PropertiesTableModel(Map<String, String> data)
	{
		createData(data);
	}

	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	public String getColumnName(int column)
	{
		return COLUMNS[column];
	}

	public void createData(Map<String, String> data)
	{
		if (data!=null)
		{
			for (Map.Entry<String, String> entry : data.entrySet())
			{
				addRow(new Row(entry.getKey(), entry.getValue()));
			}
			sort();
		}
		// Reset after loading, so that only later edits count as modifications; this also runs
		// when data is null.
		modified=false;
	}

	/**
	 * Adds a blank row with a null name and value; its value cell stays read-only until a
	 * non-empty name is entered.
	 */
	public void createRow()
	{
		addRow(new Row(null, null));
	}

	public boolean isModified()
	{
		return modified;
	}

	public class Row extends SortableTableRow<String>
	{
		private String value;

		private Row(String name, String value)
		{
			super(name);
			this.value=value;
		}

		public Object getDisplayValue(int column)
		{
			switch (column)
			{
				case 0: return getUserObject();
				case 1: return value;
				default: return null;
			}
		}

		public boolean isEditable(int column)
		{
			switch (column)
			{
				case 0: return true;
				case 1: return !StringUtils.isEmpty(getUserObject());
				default: return false;
			}
		}

		public int setValue(Object value, int column)
		{
			// Strings and null are stored directly for columns 0 and 1 and return 1; any other
			// value type or column falls through to the superclass.
			if (value instanceof String || value==null)
			{
				switch (column)
				{
					case 0:
					{
						setUserObject((String)value);
						modified=true;
						return 1;
					}
					case 1:
					{
						this.value=(String)value;
						modified=true;
						return 1;
					}
				}
			}
			return super.setValue(value, column);
		}

		public String getValue()
		{
			return value;
		}
	}

}

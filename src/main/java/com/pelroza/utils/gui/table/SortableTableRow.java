package com.pelroza.utils.gui.table;

import com.pelroza.utils.format.FormatManager;
import com.pelroza.utils.gui.ObjectStyle;

/**
 * One row of a {@link DefaultSortableTableModel}: the object it shows and how its cells are shown, sorted and edited.
 */
public abstract class SortableTableRow<T>
{
	private T userObject;

	public SortableTableRow(T userObject)
	{
		this.userObject=userObject;
	}

	public T getUserObject()
	{
		return userObject;
	}

	public void setUserObject(T userObject)
	{
		this.userObject=userObject;
	}

	public abstract Object getDisplayValue(int col);

	/**
	 * The value the column is sorted by: the display value if it is comparable, else its text.
	 */
	public Comparable getSortValue(int col)
	{
		Object value=getDisplayValue(col);
		// Comparable values are used as they are and compared with compareTo, so the values of one
		// column must be comparable with each other.
		if (value==null || value instanceof Comparable) return (Comparable)value;
		// Other values sort by their text in the cell's format variant, which the model compares
		// ignoring case.
		Object text=FormatManager.getInstance().getFormat(value.getClass(), getCellFormat(col)).format(value);
		return text!=null ? text.toString() : null;
	}

	/**
	 * The variant the cell is drawn with (a renderer variant of TableRendererFactory or a format variant of
	 * FormatManager); null for the default one.
	 */
	public String getCellFormat(int col)
	{
		return null;
	}

	public boolean isEditable(int col)
	{
		return false;
	}

	/**
	 * Takes an edited value.
	 * @return 0 if nothing changed, more if the row changed
	 */
	public int setValue(Object value, int col)
	{
		return 0;
	}

	/**
	 * Rows are sorted by this before the sort columns: a higher priority sorts later.
	 */
	protected int getSortPriority()
	{
		return 0;
	}

	/**
	 * Colors and decorators of the cell; null to draw it like the table.
	 */
	public ObjectStyle getCellStyle(int col)
	{
		return null;
	}
}

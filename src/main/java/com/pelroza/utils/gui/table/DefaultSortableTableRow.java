/*
 * Table row backed by a Vector: column n displays the vector's nth element.
 */
package com.pelroza.utils.gui.table;

import java.util.Vector;

public class DefaultSortableTableRow extends SortableTableRow<Vector>
{
	public DefaultSortableTableRow(Vector data)
	{
		super(data);
	}

	@SuppressWarnings({ "unchecked" })
	public Object getDisplayValue(int col)
	{
		Vector data=getUserObject();
		return data.get(col);
	}

}

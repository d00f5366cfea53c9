package com.pelroza.utils.gui.table;

/**
 * What {@link SortableTable#initializeColumns(TableConfiguration)} needs to know about a table.
 */
public interface TableConfiguration
{
	/**
	 * Names the table (its component name).
	 */
	String getName();

	/**
	 * true: the columns keep the widths they are given and the table may become wider than its view;
	 * false: the columns are fitted to the table's width.
	 */
	boolean isSupportWidths();
}

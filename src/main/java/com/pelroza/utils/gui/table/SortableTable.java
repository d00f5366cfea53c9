package com.pelroza.utils.gui.table;

import com.pelroza.utils.gui.ObjectStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A table drawing its cells with the renderers of {@link TableRendererFactory} and editing them with the editors of
 * {@link TableEditorFactory}. With a {@link DefaultSortableTableModel} the cells' classes, variants and styles come
 * from the model and its rows, and a click on a column header sorts by that column if the model is resortable.
 * <p>
 * Client properties: "autoResizeRows" (Boolean.TRUE: the row heights follow the cells' preferred heights),
 * "alternateRowBackground" (Color: background of every second row).
 */
public class SortableTable extends JTable
{
	private static final String AUTO_RESIZE_ROWS="autoResizeRows";
	private static final String ALTERNATE_ROW_BACKGROUND="alternateRowBackground";

	/** The factory's renderers and this table's copies of them */
	private Map<ObjectRenderer, ObjectRenderer> renderers=new HashMap<ObjectRenderer, ObjectRenderer>();

	public SortableTable(TableModel model)
	{
		super(model);
		getTableHeader().addMouseListener(new HeaderListener());
		addPropertyChangeListener(AUTO_RESIZE_ROWS, new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Setting the property to true fits the rows at once.
				if (isAutoResizeRows()) sizeRowsToFit();
			}
		});
	}

	public void initializeColumns(TableConfiguration configuration)
	{
		setName(configuration.getName());
		// Supported widths turn off auto-resizing, so the columns keep their set widths and the
		// table may scroll sideways.
		setAutoResizeMode(configuration.isSupportWidths() ? AUTO_RESIZE_OFF : AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	}

	/**
	 * Sets each column's width to the widest preferred width of its header and/or its cells.
	 */
	public void sizeColumnsToFit(boolean header, boolean cells)
	{
		for (int column=0; column<getColumnCount(); column++)
		{
			TableColumn tableColumn=getColumnModel().getColumn(column);
			int width=0;
			if (header && getTableHeader()!=null)
			{
				TableCellRenderer renderer=tableColumn.getHeaderRenderer();
				if (renderer==null) renderer=getTableHeader().getDefaultRenderer();
				// Row -1 asks the renderer for the header cell, not a body cell.
				width=renderer.getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, -1, column).getPreferredSize().width;
			}
			for (int row=0; cells && row<getRowCount(); row++)
			{
				// The renderer is prepared as for drawing, so the width includes this table's
				// values and styles.
				width=Math.max(width, prepareRenderer(getCellRenderer(row, column), row, column).getPreferredSize().width);
			}
			// A column whose header and cells report no width keeps its current width.
			if (width>0)
			{
				width+=getColumnModel().getColumnMargin();
				tableColumn.setPreferredWidth(width);
				tableColumn.setWidth(width);
			}
		}
	}

	/**
	 * Sets each row's height to the highest preferred height of its cells at their current widths, at least the
	 * table's row height.
	 */
	public void sizeRowsToFit()
	{
		for (int row=0; row<getRowCount(); row++)
		{
			int height=getRowHeight();
			for (int column=0; column<getColumnCount(); column++)
			{
				Component component=prepareRenderer(getCellRenderer(row, column), row, column);
				// The renderer first gets the cell's width and an unbounded height, so a wrapping
				// renderer reports the height for that width.
				component.setSize(getCellRect(row, column, false).width, Short.MAX_VALUE);
				// A cell preferring 40 pixels with a row margin of 1 needs a row of 41.
				height=Math.max(height, component.getPreferredSize().height+getRowMargin());
			}
			// Only heights that differ are set, so unchanged rows cause no resize and repaint.
			if (getRowHeight(row)!=height) setRowHeight(row, height);
		}
	}

	public TableCellRenderer getCellRenderer(int row, int column)
	{
		// Cell formats and classes are read by model column, so moved columns keep their
		// renderers.
		int col=convertColumnIndexToModel(column);
		SortableTableRow sortableRow=getSortableRow(row);
		ObjectRenderer renderer=TableRendererFactory.getInstance().getRenderer(getCellClass(row, col), sortableRow!=null ? sortableRow.getCellFormat(col) : null);
		// Each table draws with its own copy of a shared factory renderer, since a renderer keeps
		// the style of the cell it drew last.
		ObjectRenderer tableRenderer=renderers.get(renderer);
		if (tableRenderer==null)
		{
			tableRenderer=renderer.cloneRenderer();
			renderers.put(renderer, tableRenderer);
		}
		return tableRenderer;
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		if (renderer instanceof ObjectRenderer)
		{
			ObjectRenderer objectRenderer=(ObjectRenderer)renderer;
			SortableTableRow sortableRow=getSortableRow(row);
			ObjectStyle style=sortableRow!=null ? sortableRow.getCellStyle(convertColumnIndexToModel(column)) : null;
			Object alternateBackground=getClientProperty(ALTERNATE_ROW_BACKGROUND);
			// Every style value is set for each cell, null included, because the renderer is
			// reused and would otherwise keep the last cell's style. The alternate background goes
			// to odd rows: 1, 3, 5.
			objectRenderer.setRowBackground(row%2==1 && alternateBackground instanceof Color ? (Color)alternateBackground : null);
			objectRenderer.setCellForeground(style!=null ? style.getForeground() : null);
			objectRenderer.setCellBackground(style!=null ? style.getBackground() : null);
			objectRenderer.setDecorators(style!=null ? style.getDecorators() : null);
		}
		// super.prepareRenderer has the renderer build its component, which applies the styles set
		// above.
		return super.prepareRenderer(renderer, row, column);
	}

	public TableCellEditor getCellEditor(int row, int column)
	{
		// Editors are chosen by the cell's class like renderers, but they are not copied per
		// table.
		return TableEditorFactory.getInstance().getEditor(getCellClass(row, convertColumnIndexToModel(column)));
	}

	public void tableChanged(TableModelEvent e)
	{
		super.tableChanged(e);
		// After any model change the row heights are refitted to the new content.
		if (isAutoResizeRows()) sizeRowsToFit();
	}

	/**
	 * Called when a column's width changes: wrapped cells may need other row heights.
	 */
	public void columnMarginChanged(ChangeEvent e)
	{
		super.columnMarginChanged(e);
		if (isAutoResizeRows()) sizeRowsToFit();
	}

	private boolean isAutoResizeRows()
	{
		return Boolean.TRUE.equals(getClientProperty(AUTO_RESIZE_ROWS));
	}

	private SortableTableRow getSortableRow(int row)
	{
		// Other models have no rows with formats or styles: null.
		if (getModel() instanceof DefaultSortableTableModel) return ((DefaultSortableTableModel)getModel()).getRow(row);
		return null;
	}

	private Class getCellClass(int row, int col)
	{
		if (getModel() instanceof DefaultSortableTableModel) return ((DefaultSortableTableModel)getModel()).getCellClass(row, col);
		// Other models give one class per column.
		return getModel().getColumnClass(col);
	}

	/**
	 * Sorts a resortable DefaultSortableTableModel by the clicked column, keeping the selected rows selected.
	 */
	private class HeaderListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			int column=getTableHeader().columnAtPoint(e.getPoint());
			// Only a left click on a column header counts.
			if (e.getButton()!=MouseEvent.BUTTON1 || column<0 || !(getModel() instanceof DefaultSortableTableModel)) return;
			DefaultSortableTableModel model=(DefaultSortableTableModel)getModel();
			// An edit that cannot be stopped blocks the sort, so the editor never ends up on a
			// different row after sorting.
			if (!model.isResortable() || (isEditing() && !getCellEditor().stopCellEditing())) return;
			// Selected rows are kept as row objects, since their indexes change with the sort.
			List<SortableTableRow> selectedRows=new ArrayList<SortableTableRow>();
			for (int row : getSelectedRows()) selectedRows.add(model.getRow(row));
			model.sortByColumn(convertColumnIndexToModel(column));
			for (SortableTableRow row : selectedRows)
			{
				int index=model.indexOfRow(row);
				// The sort's data-changed event clears the selection, so it is rebuilt here row by
				// row.
				if (index>=0) addRowSelectionInterval(index, index);
			}
		}
	}
}

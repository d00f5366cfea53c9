/*
 * Cell renderer that can be cloned and given row and cell colours, a font and decorators before it
 * renders a cell.
 */
package com.pelroza.utils.gui.table;

import com.pelroza.utils.gui.ComponentDecorator;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.swing.table.TableCellRenderer;

public interface ObjectRenderer extends TableCellRenderer
{
	ObjectRenderer cloneRenderer();

	void setRowForeground(Color color);

	void setCellForeground(Color color);

	void setTextFont(Font font);

	void setDecorators(List<ComponentDecorator> decorators);

	void setRowBackground(Color background);

	void setCellBackground(Color background);
}

package com.pelroza.utils.gui.table;

import com.pelroza.utils.ClassFeatureManager;
import com.pelroza.utils.StringUtils;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

/**
 * Cell editors by class (see {@link SortableTable}); registered for Object: a text editor.
 */
public class TableEditorFactory extends ClassFeatureManager<TableCellEditor>
{
	private static TableEditorFactory instance;

	public static synchronized TableEditorFactory getInstance()
	{
		// Created once on first use; the method is synchronized, so two threads cannot create two
		// instances.
		if (instance==null) instance=new TableEditorFactory();
		return instance;
	}

	private TableEditorFactory()
	{
		setFeature(Object.class, new TextEditor());
	}

	public TableCellEditor getEditor(Class aClass)
	{
		// A null class asks for the editor registered for Object.
		return getFeature(aClass!=null ? aClass : Object.class);
	}

	public void setEditor(Class aClass, TableCellEditor editor)
	{
		setFeature(aClass, editor);
	}

	/**
	 * Edits the cell's text and hands back a String; an empty text is handed back as null.
	 */
	private static class TextEditor extends DefaultCellEditor
	{
		private TextEditor()
		{
			super(new JTextField());
			((JComponent)getComponent()).setBorder(new LineBorder(Color.BLACK));
		}

		public Object getCellEditorValue()
		{
			String text=(String)super.getCellEditorValue();
			// An emptied cell hands back null, so a PropertiesTableModel row with an emptied name
			// gets a null name and its value column locks.
			return StringUtils.isEmpty(text) ? null : text;
		}
	}
}

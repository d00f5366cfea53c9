package com.pelroza.utils.gui.table;

import com.pelroza.utils.ClassFeatureManager;
import com.pelroza.utils.format.FormatManager;
import com.pelroza.utils.format.ObjectFormat;
import com.pelroza.utils.format.TextFormat;
import com.pelroza.utils.gui.ComponentDecorator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Cell renderers by class and variant (see {@link SortableTable}). Registered for Object: a label with the text, icon
 * and alignment of the value's format, and the variant "MultiLine", a text area wrapping the value's text. Any other
 * variant without a renderer of its own is drawn by a label using that variant of the format.
 */
public class TableRendererFactory extends ClassFeatureManager<ObjectRenderer>
{
	/**
	 * Unfocused cells get this one-pixel empty border instead of the focus border.
	 */
	private static final Border NO_FOCUS_BORDER=new EmptyBorder(1, 1, 1, 1);
	private static TableRendererFactory instance;

	public static synchronized TableRendererFactory getInstance()
	{
		if (instance==null) instance=new TableRendererFactory();
		return instance;
	}

	private TableRendererFactory()
	{
		setFeature(Object.class, new TextRenderer(DEFAULT));
		// Only MultiLine has a renderer of its own here; other variants get a TextRenderer made on
		// demand in getRenderer.
		setFeature(Object.class, "MultiLine", new MultiLineRenderer());
	}

	public ObjectRenderer getRenderer(Class aClass, String variant)
	{
		if (aClass==null) aClass=Object.class;
		// A null variant means the default one.
		if (variant==null) variant=DEFAULT;
		ObjectRenderer renderer=getFeature(aClass, variant);
		// A TextRenderer found for a different variant is replaced by one for the asked variant.
		// That one is registered under this class and variant, so later calls get it directly.
		if (renderer instanceof TextRenderer && !variant.equals(((TextRenderer)renderer).variant))
		{
			renderer=new TextRenderer(variant);
			setFeature(aClass, variant, renderer);
		}
		return renderer;
	}

	/**
	 * Lets the decorators (may be null) paint before the component paints itself.
	 */
	public static void prepareComponent(Graphics g, Component c, List<ComponentDecorator> decorators)
	{
		if (decorators!=null)
		{
			// Runs before the component paints itself, so whatever the decorators paint lies under
			// the component's own painting.
			for (ComponentDecorator decorator : decorators) decorator.prepareComponent(g, c);
		}
	}

	/**
	 * Lets the decorators (may be null) paint after the component painted itself.
	 */
	public static void decorateComponent(Graphics g, Component c, List<ComponentDecorator> decorators)
	{
		if (decorators!=null)
		{
			// Runs after the component paints itself, so whatever the decorators paint lies on
			// top.
			for (ComponentDecorator decorator : decorators) decorator.decorateComponent(g, c);
		}
	}

	/**
	 * Colors, font and decorators of the cell being drawn: the cell's colors win over the row's, the row's over the
	 * table's; a selected cell keeps the selection background.
	 */
	private static class CellStyle
	{
		private Color rowForeground;
		private Color cellForeground;
		private Color rowBackground;
		private Color cellBackground;
		private Font font;
		private List<ComponentDecorator> decorators;

		private void apply(JComponent component, JTable table, boolean selected, boolean hasFocus)
		{
			// The foreground comes from the cell, then the row, then the table. A style's
			// foreground stays even in a selected cell.
			Color foreground=cellForeground!=null ? cellForeground : rowForeground;
			if (foreground==null) foreground=selected ? table.getSelectionForeground() : table.getForeground();
			Color background=cellBackground!=null ? cellBackground : rowBackground;
			// Selection overrides every background. A selected alternate row gets the selection
			// background but keeps a cell's own foreground.
			if (selected || background==null) background=selected ? table.getSelectionBackground() : table.getBackground();
			component.setForeground(foreground);
			component.setBackground(background);
			component.setFont(font!=null ? font : table.getFont());
			// Looked up on every call, so a changed look and feel is picked up.
			Border focusBorder=UIManager.getBorder("Table.focusCellHighlightBorder");
			component.setBorder(hasFocus && focusBorder!=null ? focusBorder : NO_FOCUS_BORDER);
		}
	}

	/**
	 * A renderer keeping the colors, font and decorators it is given in its {@link CellStyle}.
	 */
	private interface StyledRenderer extends ObjectRenderer
	{
		CellStyle getStyle();

		/**
		 * These only store the value; it takes effect when the next cell is rendered.
		 */
		default void setRowForeground(Color color)
		{
			getStyle().rowForeground=color;
		}

		default void setCellForeground(Color color)
		{
			getStyle().cellForeground=color;
		}

		default void setTextFont(Font font)
		{
			getStyle().font=font;
		}

		default void setDecorators(List<ComponentDecorator> decorators)
		{
			getStyle().decorators=decorators;
		}

		default void setRowBackground(Color background)
		{
			getStyle().rowBackground=background;
		}

		default void setCellBackground(Color background)
		{
			getStyle().cellBackground=background;
		}
	}

	/**
	 * Draws the text, icon and alignment the value's format gives in the renderer's variant.
	 */
	private static class TextRenderer extends JLabel implements StyledRenderer
	{
		private String variant;
		private CellStyle style=new CellStyle();

		private TextRenderer(String variant)
		{
			this.variant=variant;
			// Opaque, so the cell's background is painted; a JLabel is not opaque by default.
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// A null value shows no text and no icon, aligned leading.
			ObjectFormat format=value!=null ? FormatManager.getInstance().getFormat(value.getClass(), variant) : null;
			Object text=format!=null ? format.format(value) : null;
			setText(text!=null ? text.toString() : null);
			setIcon(format!=null ? format.getIcon(value) : null);
			// Only a TextFormat supplies an alignment.
			setHorizontalAlignment(format instanceof TextFormat ? ((TextFormat)format).getHorizontalAlignment(value) : LEADING);
			style.apply(this, table, isSelected, hasFocus);
			return this;
		}

		/**
		 * An empty cell is as high as a line of text, so rows sized to fit are all alike.
		 */
		public Dimension getPreferredSize()
		{
			Dimension size=super.getPreferredSize();
			Insets insets=getInsets();
			// Even with no text the height is one line: a font height of 15 with 1-pixel insets
			// gives at least 17.
			size.height=Math.max(size.height, getFontMetrics(getFont()).getHeight()+insets.top+insets.bottom);
			return size;
		}

		protected void paintComponent(Graphics g)
		{
			prepareComponent(g, this, style.decorators);
			super.paintComponent(g);
			decorateComponent(g, this, style.decorators);
		}

		/**
		 * A renderer of the same variant, so each table draws with its own component.
		 */
		public ObjectRenderer cloneRenderer()
		{
			// The copy starts with an empty style, which is set again for each cell anyway.
			return new TextRenderer(variant);
		}

		public CellStyle getStyle()
		{
			return style;
		}
	}

	/**
	 * Draws the value's text wrapped at word boundaries; its preferred height follows the width it is given.
	 */
	private static class MultiLineRenderer extends JTextArea implements StyledRenderer
	{
		private CellStyle style=new CellStyle();

		private MultiLineRenderer()
		{
			// Wrapping depends on the width, which sizeRowsToFit sets before asking for the
			// preferred height.
			setLineWrap(true);
			setWrapStyleWord(true);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Always uses the format's default variant, not the cell's.
			Object text=value!=null ? FormatManager.getInstance().getFormat(value.getClass()).format(value) : null;
			setText(text!=null ? text.toString() : null);
			style.apply(this, table, isSelected, hasFocus);
			return this;
		}

		protected void paintComponent(Graphics g)
		{
			prepareComponent(g, this, style.decorators);
			super.paintComponent(g);
			decorateComponent(g, this, style.decorators);
		}

		/**
		 * A new multi-line renderer, so each table draws with its own component.
		 */
		public ObjectRenderer cloneRenderer()
		{
			return new MultiLineRenderer();
		}

		public CellStyle getStyle()
		{
			return style;
		}
	}
}

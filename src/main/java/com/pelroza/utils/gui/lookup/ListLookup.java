/*
 * Base lookup that offers values in a popup list under a LookupField while the keyboard focus
 * stays in the field's text field. open() builds a sorted list that cannot take the focus and
 * attaches key and focus listeners to the text field. Those listeners drive the list and close the
 * popup, and the popup's will-become-invisible callback detaches them again. A chosen value goes
 * to field.setValue.
 */
package com.pelroza.utils.gui.lookup;

import com.pelroza.utils.format.FormatManager;
import com.pelroza.utils.format.FormatStringComparator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A lookup that offers the values in a popup list below the lookup field. Subclasses find the values.
 */
public abstract class ListLookup<T> implements Lookup<T>
{
	/**
	 * Shows the values, sorted by their displayed text, in a popup list below the field. The field's text field keeps
	 * the focus: Up and Down move in the list, Enter or a click selects the value into the field, Escape closes the list.
	 */
	@SuppressWarnings({"unchecked"})
	public void open(final LookupField<T> field, Collection<T> values)
	{
		// Nothing to offer, or the field is off screen (popup.show needs a showing invoker), so no
		// popup is built.
		if (values.isEmpty()||!field.isShowing()) return;
		// Sorts a copy, so the caller's collection stays unchanged.
		List<T> sortedValues=new ArrayList<>(values);
		Collections.sort(sortedValues, new FormatStringComparator());
		final JList<T> list=new JList<>(new Vector<>(sortedValues));
		// The list, scroll pane, scroll bar and popup all refuse the focus, so the text field
		// keeps it and receives the keys handled below.
		list.setFocusable(false);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new ValueRenderer());
		// Shows at most 10 rows: 25 values show 10 with a scroll bar, while 3 values show 3.
		list.setVisibleRowCount(Math.min(sortedValues.size(), 10));
		// indexOf gives -1 when the current value is not offered, so the first entry is selected
		// instead.
		list.setSelectedIndex(Math.max(sortedValues.indexOf(field.getValue()), 0));
		list.ensureIndexIsVisible(list.getSelectedIndex());

		JScrollPane scrollPane=new JScrollPane(list);
		scrollPane.setBorder(null);
		scrollPane.setFocusable(false);
		scrollPane.getVerticalScrollBar().setFocusable(false);
		final JPopupMenu popup=new JPopupMenu();
		popup.setFocusable(false);
		popup.setLayout(new BorderLayout());
		popup.add(scrollPane, BorderLayout.CENTER);
		popup.setPopupSize(Math.max(popup.getPreferredSize().width, field.getWidth()), popup.getPreferredSize().height);

		final JTextField textField=field.getTextField();
		final KeyListener keyListener=new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				int index=list.getSelectedIndex();
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_UP:
						list.setSelectedIndex(Math.max(index-1, 0));
						list.ensureIndexIsVisible(list.getSelectedIndex());
						break;
					case KeyEvent.VK_DOWN:
						list.setSelectedIndex(Math.min(index+1, list.getModel().getSize()-1));
						list.ensureIndexIsVisible(list.getSelectedIndex());
						break;
					case KeyEvent.VK_ENTER:
						// Hiding the popup fires popupMenuWillBecomeInvisible, which detaches
						// these listeners before the value is set.
						popup.setVisible(false);
						if (index>=0) field.setValue(list.getModel().getElementAt(index));
						break;
					case KeyEvent.VK_ESCAPE:
						popup.setVisible(false);
						break;
					default:
						// Other keys are not consumed, so typing still edits the text field.
						return;
				}
				// A consumed event skips the text field's key bindings, so Enter here does not
				// also fire the field's action.
				e.consume();
			}
		};
		final FocusListener focusListener=new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				// A temporary focus loss keeps the popup open; a permanent one closes it.
				if (!e.isTemporary()) popup.setVisible(false);
			}
		};
		list.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				int index=list.locationToIndex(e.getPoint());
				// locationToIndex returns the nearest row even for a click below the last one, so
				// the point must lie inside that row's bounds.
				if (SwingUtilities.isLeftMouseButton(e)&&index>=0&&list.getCellBounds(index, index).contains(e.getPoint()))
				{
					popup.setVisible(false);
					field.setValue(list.getModel().getElementAt(index));
				}
			}
		});
		popup.addPopupMenuListener(new PopupMenuListener()
		{
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
			}

			// Runs however the popup closes, so the text field never keeps these listeners.
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
				textField.removeKeyListener(keyListener);
				textField.removeFocusListener(focusListener);
			}

			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
		textField.addKeyListener(keyListener);
		textField.addFocusListener(focusListener);
		if (!textField.isFocusOwner()) textField.requestFocusInWindow();
		// Places the popup directly under the field, at its left edge.
		popup.show(field, 0, field.getHeight());
	}

	/**
	 * Draws a value with the text and icon of its {@link FormatManager} format.
	 */
	private static class ValueRenderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// Passes the value's formatted text to the superclass, or "" for null, rather than its
			// toString.
			super.getListCellRendererComponent(list, LookupField.format(value), index, isSelected, cellHasFocus);
			// The icon comes from the format for the value's runtime class.
			setIcon(value!=null ? FormatManager.getInstance().getFormat(value.getClass()).getIcon(value) : null);
			return this;
		}
	}
}

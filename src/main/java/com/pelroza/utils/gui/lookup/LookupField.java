package com.pelroza.utils.gui.lookup;

import com.pelroza.utils.StringUtils;
import com.pelroza.utils.Utils;
import com.pelroza.utils.format.FormatManager;
import com.pelroza.utils.gui.ComponentDecorator;
import com.pelroza.utils.gui.DecoratedComponent;
import com.pelroza.utils.gui.Icons;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with a button to choose a value through a {@link Lookup}. The value is shown as its
 * {@link FormatManager} text; typed text is resolved when the field loses the focus or Enter is pressed, the button
 * opens the lookup with all its values.
 */
public class LookupField<T> extends JPanel implements DecoratedComponent
{
	private JTextField textField;
	private JButton button;
	private Lookup<T> lookup;
	private T value;

	public LookupField(Lookup<T> lookup)
	{
		this(new JTextField(), lookup);
	}

	public LookupField(final JTextField textField, final Lookup<T> lookup)
	{
		super(new BorderLayout());
		this.textField=textField;
		this.lookup=lookup;
		// The button takes no focus, so clicking it does not make the text field lose the focus
		// and resolve its text first.
		button=new JButton(Icons.getIcon("lookup.zoom"));
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusable(false);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// With refresh true the lookup is asked for all its values, not only the ones
				// matching the typed text.
				lookup.open(LookupField.this, lookup.getValues(textField.getText(), value, true));
			}
		});
		textField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				textEntered();
			}
		});
		textField.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				// A temporary focus loss, or one while the field is not shown, leaves the text
				// unresolved, so a hidden field opens no lookup.
				if (!e.isTemporary()&&isShowing()) textEntered();
			}
		});
		add(textField, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	/**
	 * Shows the value; a value different from the old one is reported to the selection listeners.
	 */
	public void setValue(T value)
	{
		T oldValue=this.value;
		this.value=value;
		// The text is set before the listeners are told, so they already see it; setting an equal
		// value only refreshes the text.
		textField.setText(format(value));
		if (!Utils.equals(oldValue, value))
		{
			LookupEvent event=new LookupEvent(this);
			for (LookupSelectionListener listener : listenerList.getListeners(LookupSelectionListener.class))
			{
				listener.selectionChanged(event);
			}
		}
	}

	public T getValue()
	{
		return value;
	}

	public JTextField getTextField()
	{
		return textField;
	}

	/**
	 * Takes the value the typed text stands for, if it stands for exactly one.
	 *
	 * @return false while the typed text is neither the shown value's text nor a valid value
	 */
	public boolean canTraverseFocus()
	{
		// Resolving may set a new value and notify the selection listeners on the way.
		return resolve()==null;
	}

	public void addSelectionListener(LookupSelectionListener listener)
	{
		listenerList.add(LookupSelectionListener.class, listener);
	}

	public void removeSelectionListener(LookupSelectionListener listener)
	{
		listenerList.remove(LookupSelectionListener.class, listener);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		textField.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	@Override
	public void setToolTipText(String text)
	{
		super.setToolTipText(text);
		textField.setToolTipText(text);
	}

	/**
	 * Decorates the text field, if it is a {@link DecoratedComponent}.
	 */
	public void setDecorators(ComponentDecorator... decorators)
	{
		if (textField instanceof DecoratedComponent) ((DecoratedComponent)textField).setDecorators(decorators);
	}

	/**
	 * Resolves the typed text: an empty text clears the value, a text that stands for one value (the only one the
	 * lookup returns, or the one shown exactly as the text) selects that value.
	 *
	 * @return null if the field shows a valid value now, else the values the lookup returned for the text
	 */
	private Collection<T> resolve()
	{
		String text=textField.getText();
		// The text still shows the current value, so there is nothing to resolve; this also covers
		// an empty text with a null value.
		if (text.equals(format(value))) return null;
		if (StringUtils.isEmpty(text))
		{
			setValue(null);
			return null;
		}
		Collection<T> values=lookup.getValues(text, value, false);
		// A single returned value is taken even if its text differs from the typed one. A value
		// shown exactly as the text, ignoring case, wins over it. Among several exact matches the
		// last one wins.
		T match=values.size()==1 ? values.iterator().next() : null;
		for (T candidate : values)
		{
			if (format(candidate).equalsIgnoreCase(text)) match=candidate;
		}
		// No value, or several without an exact match: the value stays unchanged and the caller
		// decides.
		if (match==null) return values;
		setValue(match);
		return null;
	}

	/**
	 * Resolves the typed text; without any value for it the old value is shown again, with several they are offered by
	 * the lookup.
	 */
	private void textEntered()
	{
		Collection<T> values=resolve();
		if (values==null) return;
		// Nothing stands for the text, so the typed text is dropped and the value's text comes
		// back.
		if (values.isEmpty()) textField.setText(format(value));
		else lookup.open(this, values);
	}

	/**
	 * Returns the text the {@link FormatManager} shows for the value, "" for null.
	 */
	static String format(Object value)
	{
		if (value==null) return "";
		// The format is chosen by the value's runtime class, in its default variant.
		Object text=FormatManager.getInstance().getFormat(value.getClass()).format(value);
		return text!=null ? text.toString() : "";
	}
}

/*
 * Binds a JFormattedTextField to a numeric property of an ObservableBean using commons-beanutils.
 * bind installs a US-locale NumberFormatter for the property's class, shows the current value and
 * listens for bean changes. When the property is writable, committed field values are written
 * back. Both directions run through propertyChange, which tells them apart by the event source.
 */
package com.pelroza.utils.gui.adapters;

import com.pelroza.utils.ObservableBean;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.Utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.apache.commons.beanutils.PropertyUtils;

public class NumberAdapter implements PropertyChangeListener, ComponentAdapter
{
	private JFormattedTextField component;
	private ObservableBean object;
	private String property;

	public NumberAdapter(JFormattedTextField component)
	{
		this.component=component;
		component.setHorizontalAlignment(SwingConstants.TRAILING);
	}

	public void bind(ObservableBean object, String property) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		this.object=object;
		this.property=property;
		boolean readable=false;
		boolean writeable=false;
		component.setText("");
		if (object!=null)
		{
			readable=PropertyUtils.isReadable(object, property);
			Class type=PropertyUtils.getPropertyType(object, property);
			// Only Number subclasses pass; primitive properties such as int or double are rejected
			// with a RuntimeException.
			if (Number.class.isAssignableFrom(type))
			{
				NumberFormatter formatter=new NumberFormatter(getJavaNumberFormat())
				{
					@Override
					public Object stringToValue(String text) throws ParseException
					{
						// Empty text becomes null, so clearing the field commits null instead of
						// failing to parse.
						if (StringUtils.isEmpty(text)) return null;
						else return super.stringToValue(text);
					}
				};
				// Parsed values are converted to the property's own class.
				formatter.setValueClass(type);
				component.setFormatterFactory(new DefaultFormatterFactory(formatter));
			}
			else throw new RuntimeException("The property '"+property+"' is no number property.");

			try
			{
				writeable=readable&&PropertyUtils.isWriteable(object, property);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (readable)
			{
				updateComponent();
				object.addPropertyChangeListener(property, this);
			}
			if (writeable)
			{
				// The field fires value on each committed edit and on setValue.
				component.addPropertyChangeListener("value", this);
			}
		}
		// A read-only property is shown enabled but not editable.
		component.setEnabled(readable);
		component.setEditable(writeable);
	}

	private void updateComponent()
	{
		try
		{
			Object value=PropertyUtils.getProperty(object, property);
			component.setValue(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void unbind()
	{
		if (object!=null) object.removePropertyChangeListener(property, this);
		component.removePropertyChangeListener("value", this);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getSource()==component)
		{
			if (object!=null&&component.isEnabled())
			{
				try
				{
					Object oldValue=PropertyUtils.getProperty(object, property);
					// Skips the write when the values are equal, so a refresh from the bean, whose
					// setValue fires this event again, is not written back.
					if (!Utils.equals(oldValue, component.getValue()))
					{
						PropertyUtils.setProperty(object, property, component.getValue());
					}
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
		}
		else updateComponent();
	}

	public static NumberFormat getJavaNumberFormat()
	{
		NumberFormat numberFormat=NumberFormat.getInstance(Locale.US);
		numberFormat.setMinimumFractionDigits(0);
		// e.g. 1234567.0 shows as 1234567 and 0.123456789 as 0.12345679, since at most eight
		// fraction digits are kept and grouping is off.
		numberFormat.setMaximumFractionDigits(8);
		numberFormat.setMinimumIntegerDigits(1);
		numberFormat.setMaximumIntegerDigits(Integer.MAX_VALUE);
		numberFormat.setGroupingUsed(false);
		numberFormat.setParseIntegerOnly(false);
		return numberFormat;
	}

	@Override
	public boolean stopEditing()
	{
		try
		{
			// commitEdit parses the text. On success the value event carries it to the bean; on
			// ParseException, false signals that the edit could not be finished.
			component.commitEdit();
			return true;
		}
		catch (ParseException e)
		{
			return false;
		}
	}
}

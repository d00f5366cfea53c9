/*
 * Keeps a LookupField and a property of any type on an ObservableBean in step using
 * commons-beanutils. Bean changes refresh the field. When the property is writable, each selection
 * change is written back. bind does not detach an earlier binding, so unbind must come first when
 * rebinding.
 */
package com.pelroza.utils.gui.adapters;

import com.pelroza.utils.ObservableBean;
import com.pelroza.utils.gui.lookup.LookupEvent;
import com.pelroza.utils.gui.lookup.LookupField;
import com.pelroza.utils.gui.lookup.LookupSelectionListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.beanutils.PropertyUtils;

public class LookupAdapter implements PropertyChangeListener, LookupSelectionListener, ComponentAdapter
{
	private LookupField lookupField;
	private ObservableBean object;
	private String property;

	public LookupAdapter(LookupField lookupField)
	{
		this.lookupField=lookupField;
	}

	public void bind(ObservableBean object, String property)
	{
		this.object=object;
		this.property=property;
		boolean readable=false;
		boolean writeable=false;
		// Cleared first, so a null bean or an unreadable property shows no value.
		lookupField.setValue(null);
		if (object!=null)
		{
			readable=PropertyUtils.isReadable(object, property);
			try
			{
				// Unlike the checkbox binding, any property type is accepted.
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
				lookupField.addSelectionListener(this);
			}
		}
		// Disabled unless writable; selectionChanged also checks this before writing.
		lookupField.setEnabled(writeable);
	}

	private void updateComponent()
	{
		try
		{
			Object value=PropertyUtils.getProperty(object, property);
			lookupField.setValue(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void unbind()
	{
		if (object!=null) object.removePropertyChangeListener(property, this);
		lookupField.removeSelectionListener(this);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		updateComponent();
	}

	public void selectionChanged(LookupEvent event)
	{
		if (object!=null&&lookupField.isEnabled())
		{
			try
			{
				PropertyUtils.setProperty(object, property, lookupField.getValue());
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
	}

	@Override
	public boolean stopEditing()
	{
		// Editing counts as finished only when the lookup field reports it can give up focus.
		return lookupField.canTraverseFocus();
	}
}

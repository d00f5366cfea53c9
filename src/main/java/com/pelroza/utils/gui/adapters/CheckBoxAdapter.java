/*
 * Keeps a JCheckBox and a boolean property of an ObservableBean in step using commons-beanutils.
 * bind shows the current value and listens for bean changes. When the property is writable and of
 * type boolean or Boolean, it also writes each click back. bind does not detach an earlier
 * binding, so unbind must come first when rebinding.
 */
package com.pelroza.utils.gui.adapters;

import com.pelroza.utils.ObservableBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;

import org.apache.commons.beanutils.PropertyUtils;

public class CheckBoxAdapter implements PropertyChangeListener, ActionListener, ComponentAdapter
{
	private JCheckBox checkBox;
	private ObservableBean object;
	private String property;

	public CheckBoxAdapter(JCheckBox checkBox)
	{
		this.checkBox=checkBox;
	}

	public void bind(ObservableBean object, String property)
	{
		this.object=object;
		this.property=property;
		boolean readable=false;
		boolean writeable=false;
		// Cleared first, so a null bean or an unreadable property leaves the box unchecked.
		checkBox.setSelected(false);
		if (object!=null)
		{
			readable=PropertyUtils.isReadable(object, property);
			try
			{
				Class propertyType=PropertyUtils.getPropertyType(object, property);
				// If the type lookup throws, writeable stays false and the box ends up disabled.
				writeable=readable&&PropertyUtils.isWriteable(object, property)&&(propertyType==Boolean.class||propertyType==Boolean.TYPE);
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
				checkBox.addActionListener(this);
			}
		}
		checkBox.setEnabled(writeable);
	}

	private void updateComponent()
	{
		try
		{
			Boolean value=(Boolean)PropertyUtils.getProperty(object, property);
			// A null property value shows as unchecked.
			checkBox.setSelected(value!=null&&value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void unbind()
	{
		if (object!=null) object.removePropertyChangeListener(property, this);
		checkBox.removeActionListener(this);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		updateComponent();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (object!=null&&checkBox.isEnabled())
		{
			try
			{
				PropertyUtils.setProperty(object, property, checkBox.isSelected());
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
		// Clicks are written immediately, so there is never a pending edit.
		return true;
	}
}

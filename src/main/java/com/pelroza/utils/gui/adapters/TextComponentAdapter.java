/*
 * Keeps a JTextComponent and a property of an ObservableBean in step using commons-beanutils. Bean
 * changes replace the text with the value's toString. The text is written back as a String
 * whenever a writable field loses focus, and stopEditing forces the same write.
 */
package com.pelroza.utils.gui.adapters;

import com.pelroza.utils.ObservableBean;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.JTextComponent;

import org.apache.commons.beanutils.PropertyUtils;

public class TextComponentAdapter implements PropertyChangeListener, FocusListener, ComponentAdapter
{
    private JTextComponent textComponent;
    private ObservableBean object;
    private String property;

    public TextComponentAdapter(JTextComponent textComponent)
    {
        this.textComponent = textComponent;
    }

    public void bind(ObservableBean object, String property)
    {
        this.object = object;
        this.property = property;
        boolean readable = false;
        boolean writeable = false;
        // Cleared first, so a null bean or an unreadable property shows empty text.
        textComponent.setText("");
        if (object != null)
        {
            readable = PropertyUtils.isReadable(object, property);
            try
            {
                writeable = readable && PropertyUtils.isWriteable(object, property);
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
            if (writeable) textComponent.addFocusListener(this);
        }
        // A read-only property is shown enabled but not editable, so focusLost never writes it.
        textComponent.setEnabled(readable);
        textComponent.setEditable(writeable);
    }

    private void updateComponent()
    {
        try
        {
            Object value = PropertyUtils.getProperty(object, property);
            textComponent.setText(value != null ? value.toString() : "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void unbind()
    {
        if (object != null) object.removePropertyChangeListener(property, this);
        textComponent.removeFocusListener(this);
        // Clearing the bean makes any later focus loss or stopEditing call do nothing.
        object = null;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        updateComponent();
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
        // The text is written on every focus loss, even if it is unchanged.
        if (object != null && textComponent.isEnabled() && textComponent.isEditable())
        {
            try
            {
                // PropertyUtils does no type conversion, so a property whose setter does not
                // accept a String fails here, and the error is only printed.
                PropertyUtils.setProperty(object, property, textComponent.getText());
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
        // A null event is fine, because focusLost does not read it.
        focusLost(null);
        return true;
    }
}

/*
 * Binds a SetTable to a Set-valued property of an ObservableBean. Bean changes reload the table
 * model's set. When the property is writable, every table model change writes the model's whole
 * set back to the bean. The table's model must be a SetTableModel, since getModel casts to it.
 */
package com.pelroza.utils.gui.adapters;

import com.pelroza.utils.ObservableBean;
import com.pelroza.utils.gui.table.SetTable;
import com.pelroza.utils.gui.table.SetTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.beanutils.PropertyUtils;

public class SetAdapter implements ComponentAdapter, TableModelListener, PropertyChangeListener
{
    private SetTable table;
    private ObservableBean bean;
    private String propertyName;

    public SetAdapter(SetTable table)
    {
        this.table = table;
    }

    @Override
    public void bind(ObservableBean bean, String propertyName) throws Exception
    {
        this.bean = bean;
        this.propertyName = propertyName;
        boolean readable = bean != null && PropertyUtils.isReadable(bean, propertyName);
        // Writable only if readable, and a null bean is neither.
        boolean writeable = readable && PropertyUtils.isWriteable(bean, propertyName);

        SetTableModel model = getModel();
        // The model itself blocks edits on read-only properties; the table is disabled only when
        // the property can't be read.
        model.setEditable(writeable);
        table.setEnabled(readable);

        if (bean != null && readable)
        {
            Set values = (Set)PropertyUtils.getProperty(bean, propertyName);
            model.setSet(values);
            bean.addPropertyChangeListener(propertyName, this);
            // Listening starts after the initial setSet, so loading the set does not trigger a
            // write-back.
            if (writeable) model.addTableModelListener(this);
        }
    }

    @Override
    public void unbind()
    {
        if (bean != null)
        {
            bean.removePropertyChangeListener(propertyName, this);
            getModel().removeTableModelListener(this);
        }
    }

    @Override
    public boolean stopEditing()
    {
        // An active cell edit is committed first; false means the editor rejected its value.
        if (table.isEditing())
        {
            return table.getCellEditor().stopCellEditing();
        }
        return true;
    }

    @Override
    public void tableChanged(TableModelEvent e)
    {
        try
        {
            PropertyUtils.setProperty(bean, propertyName, getModel().getSet());
        }
        catch (Exception e1)
        {
            // Write failures are rethrown unchecked rather than printed.
            throw new RuntimeException(e1);
        }
    }

    private SetTableModel getModel()
    {
        return (SetTableModel)table.getModel();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        try
        {
            Set values = (Set)PropertyUtils.getProperty(bean, propertyName);
            getModel().setSet(values);
        }
        catch (Exception e)
        {
            throw new RuntimeException();
        }
    }
}

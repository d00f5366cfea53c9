/*
 * Base panel that shows one model object in a GridBagLayout, owns a ListenerSupport that dispose
 * releases, and collects component adapters that stopEditing asks in turn, answering false at the
 * first one that refuses.
 */
package com.pelroza.generate.model.ui;

import com.pelroza.utils.Disposable;
import com.pelroza.utils.ListenerSupport;
import com.pelroza.utils.gui.adapters.ComponentAdapter;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class DetailsPanel<T> extends JPanel implements Disposable
{
    /**
     * Shared with subclasses through getListenerSupport and released only by dispose.
     */
    private ListenerSupport listenerSupport;
    private List<ComponentAdapter> adapters;
    private T object;

    public DetailsPanel(T object)
    {
        super(new GridBagLayout());
        this.listenerSupport = new ListenerSupport();
        this.adapters = new ArrayList<ComponentAdapter>();
        this.object = object;
    }

    public boolean stopEditing()
    {
        for (ComponentAdapter adapter : adapters)
        {
            if (!adapter.stopEditing()) return false;
        }
        return true;
    }

    public void dispose()
    {
        this.listenerSupport.dispose();
    }

    public void addAdapter(ComponentAdapter adapter)
    {
        adapters.add(adapter);
    }

    public ListenerSupport getListenerSupport()
    {
        return listenerSupport;
    }

    public T getObject()
    {
        return object;
    }

    public String getHelpTopic()
    {
        // Null means this panel has no topic of its own, so TemplateDialog falls back to its
        // general template help.
        return null;
    }
}

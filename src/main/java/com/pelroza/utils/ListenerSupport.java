/*
 * Records, for one panel, an undo action for every binding and listener it installs, so that one
 * dispose() call removes them all. Each bind or install method first registers with the component
 * or bean and then stores a Disposable that reverses it. Bound adapters are also kept, so
 * stopEditing() can push pending edits into the beans. dispose() runs the undo actions newest
 * first and empties both lists.
 */
package com.pelroza.utils;

import com.pelroza.utils.gui.adapters.CheckBoxAdapter;
import com.pelroza.utils.gui.adapters.ComponentAdapter;
import com.pelroza.utils.gui.adapters.LookupAdapter;
import com.pelroza.utils.gui.adapters.NumberAdapter;
import com.pelroza.utils.gui.adapters.TextComponentAdapter;
import com.pelroza.utils.gui.lookup.LookupField;

import java.awt.event.FocusListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Keeps the bindings and listeners of one panel, so that {@link #dispose()} can remove them all.
 */
public class ListenerSupport implements Disposable
{
    /**
     * Undo actions in registration order; dispose() walks this list backwards.
     */
    private List<Disposable> disposables=new ArrayList<Disposable>();
    /**
     * Holds only the bound adapters, for stopEditing(); their unbind actions are in disposables.
     */
    private List<ComponentAdapter> adapters=new ArrayList<ComponentAdapter>();

    public TextComponentAdapter bind(JTextComponent component, ObservableBean bean, String property)
    {
        return bind(new TextComponentAdapter(component), bean, property);
    }

    public CheckBoxAdapter bind(JCheckBox component, ObservableBean bean, String property)
    {
        return bind(new CheckBoxAdapter(component), bean, property);
    }

    public LookupAdapter bind(LookupField component, ObservableBean bean, String property)
    {
        return bind(new LookupAdapter(component), bean, property);
    }

    public NumberAdapter bindNumber(JFormattedTextField component, ObservableBean bean, String property)
    {
        return bind(new NumberAdapter(component), bean, property);
    }

    private <A extends ComponentAdapter> A bind(final A adapter, ObservableBean bean, String property)
    {
        // Any exception from binding is rethrown unchecked, and the adapter is then recorded
        // nowhere, so nothing is left to unbind.
        try
        {
            adapter.bind(bean, property);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        adapters.add(adapter);
        addDisposable(new Disposable()
        {
            public void dispose()
            {
                adapter.unbind();
            }
        });
        return adapter;
    }

    public void installFocusListener(final JComponent component, final FocusListener listener)
    {
        component.addFocusListener(listener);
        addDisposable(new Disposable()
        {
            public void dispose()
            {
                component.removeFocusListener(listener);
            }
        });
    }

    public void installSelectionListener(final JTree tree, final TreeSelectionListener listener)
    {
        tree.addTreeSelectionListener(listener);
        addDisposable(new Disposable()
        {
            public void dispose()
            {
                tree.removeTreeSelectionListener(listener);
            }
        });
    }

    public void installPropertyChangeListener(final ObservableBean bean, final String property, final PropertyChangeListener listener)
    {
        bean.addPropertyChangeListener(property, listener);
        addDisposable(new Disposable()
        {
            public void dispose()
            {
                bean.removePropertyChangeListener(property, listener);
            }
        });
    }

    /**
     * Callers may add their own undo actions here; these run with the rest on dispose().
     */
    public void addDisposable(Disposable disposable)
    {
        disposables.add(disposable);
    }

    /**
     * Disposes the given object now and forgets it.
     */
    public void dispose(Disposable disposable)
    {
        if (disposable!=null)
        {
            // Removed first so that a later dispose() does not run it a second time; a disposable
            // that was never added is still disposed.
            disposables.remove(disposable);
            disposable.dispose();
        }
    }

    /**
     * Stores in the beans the values still being edited in the bound components.
     */
    public void stopEditing()
    {
        // Runs in binding order and does nothing after dispose(), because dispose() clears this
        // list.
        for (ComponentAdapter adapter : adapters) adapter.stopEditing();
    }

    public void dispose()
    {
        // Runs newest first: with A, B and C added in that order, C is disposed first, then B,
        // then A.
        for (int i=disposables.size()-1; i>=0; i--) disposables.get(i).dispose();
        disposables.clear();
        // Clearing both lists makes a repeated dispose() do nothing.
        adapters.clear();
    }
}

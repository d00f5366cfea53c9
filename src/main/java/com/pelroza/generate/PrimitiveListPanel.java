/*
 * Edits one list-valued parameter of a ParameterBean as a column of rows, one per list element.
 * Each row has a number label, an editor chosen by the parameter's type, and a Remove toolbar.
 * Each element is wrapped in a ListAdapter whose "value" property is bound to the row's editor.
 * Writing that property also writes the matching slot in the bean's list, found by the adapter's
 * position in adapters. Adding appends null to the bean's list and adds a row; removing drops the
 * adapter and rebuilds the bean's list from the adapters that remain, so both lists must keep the
 * same order and length.
 */
package com.pelroza.generate;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.pelroza.generate.model.BooleanType;
import com.pelroza.generate.model.DecimalType;
import com.pelroza.generate.model.IntegerType;
import com.pelroza.generate.model.ParameterBean;
import com.pelroza.generate.model.StringType;
import com.pelroza.generate.model.Type;
import com.pelroza.generate.model.UserParameter;
import com.pelroza.utils.Disposable;
import com.pelroza.utils.ListenerSupport;
import com.pelroza.utils.ObservableDynaBean;
import com.pelroza.utils.gui.lookup.LookupField;
import com.pelroza.utils.gui.lookup.TextLookup;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

class PrimitiveListPanel extends TitledParameterPanel
{
	private ParameterBean bean;
	/**
	 * Holds each row's widgets and binding, keyed by adapter, so a removal can take that row out
	 * of the grid and release its binding.
	 */
	private Map<ListAdapter, Field> components = new HashMap<>();
	/**
	 * Next free grid row. It only grows, so a row added after a removal goes below every earlier
	 * row.
	 */
	private int row;
	/**
	 * Built once in the constructor with a single "value" property typed by the parameter type's
	 * class, and shared by every adapter of this panel.
	 */
	private DynaClass adapterClass;
	/**
	 * Adapters in list order. An adapter's position here is also its slot in the bean's list.
	 */
	private List<ListAdapter> adapters = new ArrayList<>();

	public PrimitiveListPanel(ParameterBean bean, UserParameter parameter)
	{
		super(parameter);
		this.bean=bean;

		adapterClass=new BasicDynaClass("ListAdapter", ListAdapter.class, new DynaProperty[]{new DynaProperty("value", parameter.getType().getTypeClass())});

		List<Object> list=getList();
		for (int i=0; i<list.size(); i++)
		{
			try
			{
				ListAdapter adapter=new ListAdapter(adapterClass, list.get(i), this);
				// This must come before addComponent, because the label is computed from getIndex,
				// which would still be -1 here and give "#0:".
				adapters.add(adapter);
				addComponent(adapter);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	private List<Object> getList()
	{
		// Unchecked cast: the bean property named after the parameter is taken to hold a mutable
		// List.
		return (List<Object>)bean.get(getParameter().getName());
	}

	@SuppressWarnings({"unchecked"})
	protected boolean canAddElement()
	{
		return true;
	}

	protected void addElement()
	{
		List<?> list=(List<?>)bean.get(getParameter().getName());
		try
		{
			// The bean's list grows by a null slot first, so the new adapter's index points at a
			// real slot. With two elements, the list becomes size 3 and the new adapter gets index
			// 2, labelled "#3:".
			list.add(null);
			ListAdapter adapter=new ListAdapter(adapterClass, null, this);
			adapters.add(adapter);
			addComponent(adapter);
			getElementsPanel().updateUI();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private void addComponent(ListAdapter adapter)
	{
		Field field=addSimpleParameter(getParameter(), adapter);
		components.put(adapter, field);
	}

	/**
	 * Lays out one row in three grid columns: the label in 0, the editor in 1 and the Remove
	 * toolbar in 2, then advances row.
	 */
	private Field addSimpleParameter(UserParameter parameter, ListAdapter adapter)
	{
		int index=adapter.getIndex();
		JLabel label=new JLabel("#"+(index+1)+":");
		JComponent component=null;
		JPanel elementsPanel=getElementsPanel();
		elementsPanel.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		ListenerSupport listenerSupport=new ListenerSupport();
		Type type=parameter.getType();
		if (type instanceof StringType)
		{
			Set values=parameter.getValues();
			// A non-empty value set turns the string editor into a lookup, with the parameter's
			// restricted flag passed to TextLookup.
			if (values!=null && !values.isEmpty())
			{
				component=new LookupField<>(new TextLookup(values, parameter.isRestricted()));
				elementsPanel.add(component, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
				listenerSupport.bind((LookupField)component, adapter, "value");
			}
			else
			{
				component=new JTextField(30);
				elementsPanel.add(component, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
				listenerSupport.bind((JTextComponent)component, adapter, "value");
			}
		}
		else if (type instanceof BooleanType)
		{
			component=new JCheckBox();
			elementsPanel.add(component, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
			listenerSupport.bind((JCheckBox)component, adapter, "value");
		}
		else if (type instanceof IntegerType || type instanceof DecimalType)
		{
			// Integers and decimals share one 8-column formatted field. Fill NONE keeps it at that
			// width, and bindNumber binds it.
			component=new JFormattedTextField();
			((JFormattedTextField)component).setColumns(8);
			elementsPanel.add(component, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
			listenerSupport.bindNumber((JFormattedTextField)component, adapter, "value");
		}
		// Types other than string, boolean, integer or decimal get no editor. The row still gets
		// its label and Remove button, and its Field holds a null component.
		if (component!=null)
		{
			component.setToolTipText(parameter.getDescription());
			listenerSupport.installFocusListener(component, new ComponentAligner(elementsPanel, component));
		}

		DefaultActionGroup actionGroup=new DefaultActionGroup("KiwiCreate.ParameterDialog", false);
		actionGroup.add(new RemoveElementAction(adapter));

		ActionManager manager=ActionManager.getInstance();
		// Passing false makes this toolbar vertical, unlike the horizontal Add toolbar in the
		// title bar.
		JComponent toolbar=manager.createActionToolbar("KiwiCreate.ParameterDialog", actionGroup, false).getComponent();
		toolbar.setOpaque(false);
		elementsPanel.add(toolbar, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		row++;

		return new Field(label, component, toolbar, listenerSupport);
	}

	@SuppressWarnings({"unchecked"})
	protected boolean canRemoveElement(Object object)
	{
		// Only adapters can be removed, and only while their index is below the bean's list size.
		if (object instanceof ListAdapter) return ((ListAdapter)object).canRemove();

		return false;
	}

	protected void removeElement(Object object)
	{
		ListAdapter adapter=(ListAdapter)object;
		Field field=components.remove(adapter);
		JPanel elementsPanel=getElementsPanel();
		if (field!=null)
		{
			// Releases the row's binding before its widgets leave the panel.
			field.dispose();
			adapters.remove(adapter);
			List<Object> list=getList();
			// The bean's list is rebuilt from the remaining adapters' values and every label is
			// renumbered. Removing the second of three rows leaves rows labelled "#1:" and "#2:".
			list.clear();
			for (int i=0; i<adapters.size(); i++)
			{
				ListAdapter listAdapter=adapters.get(i);
				list.add(listAdapter.get("value"));
				components.get(listAdapter).label.setText("#"+(i+1)+":");
			}
			elementsPanel.remove(field.label);
			elementsPanel.remove(field.component);
			elementsPanel.remove(field.toolbar);
			elementsPanel.updateUI();
		}
	}

	public void stopEditing()
	{
		for (Field field : components.values())
		{
			field.listenerSupport.stopEditing();
		}
	}

	public void dispose()
	{
		for (Field field : components.values())
		{
			field.dispose();
		}
		super.dispose();
	}

	/**
	 * Groups one row's widgets with the binding that links its editor to the adapter.
	 */
	private static class Field implements Disposable
	{
		private JLabel label;
		private JComponent component;
		private JComponent toolbar;
		private ListenerSupport listenerSupport;

		public Field(JLabel label, JComponent component, JComponent toolbar, ListenerSupport listenerSupport)
		{
			this.label=label;
			this.component=component;
			this.toolbar=toolbar;
			this.listenerSupport=listenerSupport;
		}

		public void dispose()
		{
			listenerSupport.dispose();
		}
	}

	/**
	 * Wrapper class around a concrete list entry.
	 */
	public static class ListAdapter extends ObservableDynaBean
	{
		private static final String VALUE="value";

		private PrimitiveListPanel panel;

		/**
		 * Always throws, so an adapter is only usable through the three-argument constructor,
		 * which attaches it to a panel.
		 */
		public ListAdapter(DynaClass dynaClass)
		{
			super(dynaClass);
			throw new UnsupportedOperationException();
		}

		public ListAdapter(DynaClass dynaClass, Object value, PrimitiveListPanel panel)
		{
			super(dynaClass);
			this.panel=panel;
			// super.set stores the initial value without the write-through done by set below.
			super.set(VALUE, value);
		}

		/**
		 * Writing "value" also writes the bean's list at this adapter's index. That write is
		 * skipped when the index is -1 or past the list's end, but the adapter's own property is
		 * set in every case.
		 */
		public void set(String name, Object value)
		{
			if (VALUE.equals(name))
			{
				List<Object> list=panel.getList();
				int index=getIndex();
				if (index>=0 && list!=null && index<list.size()) list.set(index, value);
			}
			super.set(name, value);
		}

		public int getIndex()
		{
			// The index comes from indexOf, so it shifts down whenever an earlier adapter is
			// removed.
			return panel.adapters.indexOf(this);
		}

		public boolean canRemove()
		{
			List<Object> list=panel.getList();
			return getIndex()<list.size();
		}
	}
}

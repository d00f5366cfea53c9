/*
 * Builds the editing form for a UserParameter, whose default-value editor depends on the
 * parameter's current type. Name, display name, description, type and three flags are bound once.
 * The default editor, and for string types a table of allowed values, are created by updateFields
 * and rebuilt by TypeChangeListener each time "type" changes. TypeWrapper holds those
 * type-specific components and adapters, exposes the parameter's defaultValue under a typed
 * property name for each adapter kind, and forwards defaultValue changes as "value". stopEditing
 * asks the base panel first, then the wrapper.
 */
package com.pelroza.generate.model.ui;

import com.pelroza.generate.DefaultTableConfiguration;
import com.pelroza.generate.lookups.TypeLookup;
import com.pelroza.generate.model.BooleanType;
import com.pelroza.generate.model.DecimalType;
import com.pelroza.generate.model.IntegerType;
import com.pelroza.generate.model.StringType;
import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.Type;
import com.pelroza.generate.model.UserParameter;
import com.pelroza.utils.Disposable;
import com.pelroza.utils.ObservableBean;
import com.pelroza.utils.gui.adapters.CheckBoxAdapter;
import com.pelroza.utils.gui.adapters.ComponentAdapter;
import com.pelroza.utils.gui.adapters.NumberAdapter;
import com.pelroza.utils.gui.adapters.SetAdapter;
import com.pelroza.utils.gui.adapters.TextComponentAdapter;
import com.pelroza.utils.gui.lookup.LookupField;
import com.pelroza.utils.gui.table.SetTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class UserParameterPanel extends DetailsPanel<UserParameter>
{
	/**
	 * Passed only to the TypeLookup so the type field can offer the types known to this template.
	 */
	private Template template;
	/**
	 * Current type-specific editors; null while the parameter's type is none of the four handled
	 * kinds.
	 */
	private TypeWrapper typeWrapper;

	/**
	 * The default and values labels and constraints are kept as fields because their cells are
	 * reserved here but filled, emptied and shown later by updateFields and TypeWrapper.dispose.
	 */
	private JLabel defaultLabel;
	private GridBagConstraints defaultConstraint;
	private JLabel valuesLabel;
	private GridBagConstraints valuesConstraint;

	public UserParameterPanel(Template template, UserParameter parameter)
	{
		super(parameter);
		this.template=template;
		initComponents();
	}

	private void initComponents()
	{
		JTextField nameField = new JTextField();
		JTextField displayNameField = new JTextField();
		JTextArea descriptionField = new JTextArea();
		descriptionField.setWrapStyleWord(true);
		descriptionField.setLineWrap(true);
		descriptionField.setRows(3);
		JScrollPane descriptionPanel = new JScrollPane(descriptionField);
		LookupField<Type> typeField = new LookupField<>(new TypeLookup(template));

		int row = 0;

		add(new JLabel("Name:"), new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		row++;
		add(nameField, new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 5), 0, 0));
		row++;
		add(new JLabel("Display Name:"), new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		row++;
		add(displayNameField, new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 5), 0, 0));
		row++;
		add(new JLabel("Description:"), new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		row++;
		add(descriptionPanel, new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 5, 5, 5), 0, 0));
		row++;
		add(new JLabel("Type:"), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(defaultLabel=new JLabel("Default:"), new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		row++;
		add(typeField, new GridBagConstraints(0, row, 1, 1, 0.5, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 5), 0, 0));
		// Only the constraint is stored; no component is placed in this cell until a createXField
		// method adds the default editor.
		defaultConstraint = new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 5), 0, 0);
		row++;
		// gridheight 2 lets the flag panel sit beside both the Values label and the values table
		// below it.
		add(createFlagPanel(), new GridBagConstraints(0, row, 1, 2, 0.5, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(valuesLabel=new JLabel("Values:"), new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		row++;
		// weighty 1 and BOTH fill let the values table take the remaining height of the form.
		valuesConstraint = new GridBagConstraints(1, row, 1, 1, 0.5, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 5, 5), 0, 0);

		addAdapter(getListenerSupport().bind(nameField, getObject(), "name"));
		addAdapter(getListenerSupport().bind(displayNameField, getObject(), "displayName"));
		addAdapter(getListenerSupport().bind(descriptionField, getObject(), "description"));
		addAdapter(getListenerSupport().bind(typeField, getObject(), "type"));
		// Runs after defaultLabel and valuesLabel are assigned, which updateFields needs, and
		// before the listener is installed, so the initial type gets its editors without a change
		// event.
		updateFields();

		getListenerSupport().installPropertyChangeListener(getObject(), "type", new TypeChangeListener());
	}

	private JPanel createFlagPanel()
	{
		JCheckBox requiredField = new JCheckBox("Required");
		JCheckBox collectionField = new JCheckBox("Collection");
		JCheckBox restrictedField = new JCheckBox("Restricted");

		JPanel panel = new JPanel(new GridBagLayout());
		int row = 0;
		panel.add(requiredField, new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(restrictedField, new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// weighty 1 on the last check box absorbs extra height so the three flags stay packed at
		// the top.
		panel.add(collectionField, new GridBagConstraints(0, row, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		addAdapter(getListenerSupport().bind(requiredField, getObject(), "required"));
		addAdapter(getListenerSupport().bind(collectionField, getObject(), "collection"));
		addAdapter(getListenerSupport().bind(restrictedField, getObject(), "restricted"));

		return panel;
	}

	@Override
	public boolean stopEditing()
	{
		// If the base panel refuses, the wrapper is not asked; otherwise the wrapper's answer
		// decides, or true when there is none.
		if(!super.stopEditing()) return false;
		if(typeWrapper!=null) return typeWrapper.stopEditing();
		return true;
	}

	@Override
	public String getHelpTopic()
	{
		return "KiwiGenerator.property.details";
	}

	private void updateFields()
	{
		// Both labels start hidden so a type with no editor leaves no stray label.
		valuesLabel.setVisible(false);
		defaultLabel.setVisible(false);
		Type type = getObject().getType();
		try
		{
			// A null type fails every instanceof, so no wrapper is created and the labels stay
			// hidden.
			if(type instanceof StringType) createStringField();
			else if(type instanceof IntegerType) createIntegerField();
			else if(type instanceof DecimalType) createDoubleField();
			else if(type instanceof BooleanType) createBooleanField();
		}
		catch(Exception x)
		{
			// The create methods declare Exception; any failure is rethrown unchecked.
			throw new RuntimeException(x);
		}
		// Registers the new wrapper with the listener support, which TypeChangeListener later uses
		// to dispose it.
		if(typeWrapper!=null) getListenerSupport().addDisposable(typeWrapper);
		defaultLabel.setVisible(typeWrapper!=null);
		// Only createStringField sets valuesComponent, so the Values label appears for string
		// parameters alone.
		valuesLabel.setVisible(typeWrapper!=null && typeWrapper.valuesComponent!=null);
		updateUI();
	}

	private void createStringField() throws Exception
	{
		JTextField component=new JTextField();
		TextComponentAdapter adapter=new TextComponentAdapter(component);
		typeWrapper=new TypeWrapper(adapter, component);
		// The adapter binds to the wrapper rather than the parameter, so typed text reaches
		// defaultValue through setStringValue.
		adapter.bind(typeWrapper, "stringValue");
		add(component, defaultConstraint);

		// A String set table with width support turned off; its SetAdapter binds straight to the
		// parameter's "values", not through the wrapper.
		SetTable valuesTable = new SetTable(String.class);
		DefaultTableConfiguration configuration = new DefaultTableConfiguration("parameter.values");
		configuration.setSupportWidths(false);
		valuesTable.initializeColumns(configuration);
		// Setting valuesComponent makes updateFields show the Values label and makes dispose
		// remove the table.
		typeWrapper.valuesComponent=new JScrollPane(valuesTable);
		typeWrapper.valuesAdapter=new SetAdapter(valuesTable);
		typeWrapper.valuesAdapter.bind(getObject(), "values");
		add(typeWrapper.valuesComponent, valuesConstraint);
	}

	private void createIntegerField() throws Exception
	{
		JFormattedTextField component=new JFormattedTextField();
		NumberAdapter adapter=new NumberAdapter(component);
		typeWrapper=new TypeWrapper(adapter, component);
		// Integer and double editors differ only in the bound property name, which picks the
		// Integer or Double getter and setter.
		adapter.bind(typeWrapper, "integerValue");
		add(component, defaultConstraint);
	}

	private void createDoubleField() throws Exception
	{
		JFormattedTextField component=new JFormattedTextField();
		NumberAdapter adapter=new NumberAdapter(component);
		typeWrapper=new TypeWrapper(adapter, component);
		adapter.bind(typeWrapper, "doubleValue");
		add(component, defaultConstraint);
	}

	private void createBooleanField() throws Exception
	{
		JCheckBox component=new JCheckBox();
		CheckBoxAdapter adapter=new CheckBoxAdapter(component);
		typeWrapper=new TypeWrapper(adapter, component);
		// isBooleanValue treats a null or non-Boolean default as false, so the box starts
		// unchecked.
		adapter.bind(typeWrapper, "booleanValue");
		add(component, defaultConstraint);
	}

	private class TypeChangeListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			// The old wrapper is disposed before a new one is built; otherwise its listener and
			// component would stay, and two editors would share the default cell.
			getListenerSupport().dispose(typeWrapper);
			typeWrapper=null;
			updateFields();
		}
	}

	public class TypeWrapper implements Disposable, PropertyChangeListener, ObservableBean
	{
		private JComponent defaultComponent;
		private ComponentAdapter defaultAdapter;
		private JComponent valuesComponent;
		private ComponentAdapter valuesAdapter;
		private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

		public TypeWrapper(ComponentAdapter adapter, JComponent component)
		{
			defaultAdapter=adapter;
			defaultComponent=component;
			// Listens to the parameter's "defaultValue" so changes made elsewhere reach listeners
			// of the wrapper.
			getObject().addPropertyChangeListener("defaultValue", this);
		}

		/**
		 * Undoes the constructor and create method: stops listening, unbinds adapters and removes
		 * components; the values parts exist only for strings.
		 */
		public void dispose()
		{
			getObject().removePropertyChangeListener("defaultValue", this);
			defaultAdapter.unbind();
			remove(defaultComponent);
			if(valuesAdapter!=null) valuesAdapter.unbind();
			if(valuesComponent!=null) remove(valuesComponent);
		}

		public String getStringValue()
		{
			// Expects the default value to be a String or null; the cast fails on any other type,
			// as do the Integer and Double getters.
			return (String)getObject().getDefaultValue();
		}

		public void setStringValue(String value)
		{
			getObject().setDefaultValue(value);
		}

		public Integer getIntegerValue()
		{
			return (Integer)getObject().getDefaultValue();
		}

		public void setIntegerValue(Integer value)
		{
			getObject().setDefaultValue(value);
		}

		public Double getDoubleValue()
		{
			return (Double)getObject().getDefaultValue();
		}

		public void setDoubleValue(Double value)
		{
			getObject().setDefaultValue(value);
		}

		public boolean isBooleanValue()
		{
			return Boolean.TRUE.equals(getObject().getDefaultValue());
		}

		public void setBooleanValue(boolean value)
		{
			getObject().setDefaultValue(value);
		}

		public void propertyChange(PropertyChangeEvent evt)
		{
			// Old and new values pass through unchanged, but every defaultValue change is
			// announced under the single name "value".
			firePropertyChange("value", evt.getOldValue(), evt.getNewValue());
		}

		public void addPropertyChangeListener(PropertyChangeListener listener)
		{
			changeSupport.addPropertyChangeListener(listener);
		}

		public void removePropertyChangeListener(PropertyChangeListener listener)
		{
			changeSupport.removePropertyChangeListener(listener);
		}

		public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
		{
			changeSupport.addPropertyChangeListener(propertyName, listener);
		}

		public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
		{
			changeSupport.removePropertyChangeListener(propertyName, listener);
		}

		public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
		{
			changeSupport.firePropertyChange(propertyName, oldValue, newValue);
		}

		public boolean stopEditing()
		{
			// The default adapter is checked first; the values adapter only when present, and only
			// if the first succeeded.
			if(!defaultAdapter.stopEditing()) return false;
			if(valuesAdapter!=null && !valuesAdapter.stopEditing()) return false;
			return true;
		}
	}
}

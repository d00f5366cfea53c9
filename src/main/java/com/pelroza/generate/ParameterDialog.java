/*
 * A dialog that collects a template's parameter values into a fresh bean created from the
 * template's dyna class. The template serves as the top-level user type, and its parameters are
 * laid out as rows. Nested groups go through GroupPanel, OptionalGroupPanel and GroupListPanel,
 * which call back into initializeParameterGroupPanel. On OK, pending edits are committed first and
 * the bean is then validated; the dialog stays open while required data is missing.
 */
package com.pelroza.generate;

import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.pelroza.generate.model.BooleanType;
import com.pelroza.generate.model.DecimalType;
import com.pelroza.generate.model.IntegerType;
import com.pelroza.generate.model.ParameterBean;
import com.pelroza.generate.model.StringType;
import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.Type;
import com.pelroza.generate.model.UserParameter;
import com.pelroza.generate.model.UserType;
import com.pelroza.utils.ListenerSupport;
import com.pelroza.utils.ObservableDynaBean;
import com.pelroza.utils.gui.DecoratedComponent;
import com.pelroza.utils.gui.DecoratedFormattedTextField;
import com.pelroza.utils.gui.DecoratedTextField;
import com.pelroza.utils.gui.lookup.LookupField;
import com.pelroza.utils.gui.lookup.TextLookup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class ParameterDialog extends DialogWrapper
{
	private Template template;
	private ParameterBean bean;
	private ListenerSupport listenerSupport=new ListenerSupport();
	private JPanel panel=new JPanel();

	public ParameterDialog(Project project, Template template) {
		super(project, true);
		setTitle("Enter Template Parameters");
		this.template=template;
		try
		{
			// The bean must exist before init(), because init() calls createCenterPanel, which
			// binds fields to it.
			bean=(ParameterBean)template.createDynaClass().newInstance();
			init();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Releases every field binding and nested panel registered during construction.
	 */
	protected void dispose() {
		listenerSupport.dispose();
		super.dispose();
	}

	protected Action[] createActions() {
		return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
	}

	protected JComponent createCenterPanel() {
		initializeParameterGroupPanel(panel, bean, template, listenerSupport);
		JScrollPane scrollPane=new JScrollPane(panel);
		scrollPane.setPreferredSize(new Dimension(500, 300));
		return scrollPane;
	}

	/**
	 * Chooses the widget for each parameter. A collection of a user type gets a GroupListPanel, a
	 * single user type gets an OptionalGroupPanel, any other collection gets a PrimitiveListPanel,
	 * and everything else gets a label and an editor. row is incremented first, so row 0 stays
	 * empty; three parameters fill rows 1 to 3. Nested panels span both columns and are registered
	 * with listenerSupport, so disposing the dialog disposes them too.
	 */
	static void initializeParameterGroupPanel(JPanel panel, ParameterBean bean, UserType modelType, ListenerSupport listenerSupport) {
		int row=0;
		panel.setLayout(new GridBagLayout());
		for(UserParameter p : modelType.getParameters())
		{
			row++;
			if (p.getType() instanceof UserType)
			{
				if (p.isCollection())
				{
					GroupListPanel groupPanel=new GroupListPanel(bean, p);
					listenerSupport.addDisposable(groupPanel);
					panel.add(groupPanel, new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
				}
				else
				{
					OptionalGroupPanel groupPanel=new OptionalGroupPanel(bean, p);
					listenerSupport.addDisposable(groupPanel);
					panel.add(groupPanel, new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
				}
			}
			else if (p.isCollection())
			{
				PrimitiveListPanel listPanel=new PrimitiveListPanel(bean, p);
				listenerSupport.addDisposable(listPanel);
				panel.add(listPanel, new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
			}
			else
			{
				addSimpleParameter(panel, row, bean, p, listenerSupport);
			}
		}
		row++;
		// The glue row has weighty 1 and takes all the spare height, which keeps the parameter
		// rows packed at the top.
		panel.add(Box.createGlue(), new GridBagConstraints(0, row, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Puts the label in column 0, in bold when the parameter is required, and the editor in column
	 * 1. A string with a value set gets a lookup field, which receives the restricted flag; any
	 * other string gets a plain text field. Booleans get a check box, and numbers get an 8-column
	 * field that is not stretched. Any other type gets only the label.
	 */
	private static void addSimpleParameter(JPanel panel, int row, ParameterBean bean, UserParameter p, ListenerSupport listenerSupport) {
		JLabel label=new JLabel(p.getDisplayableName()+":");
		label.setToolTipText(p.getDescription());
		if (p.isRequired()) label.setFont(label.getFont().deriveFont(Font.BOLD));
		panel.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		JComponent component=null;
		Type type=p.getType();
		if (type instanceof StringType)
		{
			Set values=p.getValues();
			if (values!=null && !values.isEmpty())
			{
				component=new LookupField(new DecoratedTextField(30), new TextLookup(values, p.isRestricted()));
				panel.add(component, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
				listenerSupport.bind((LookupField)component, bean, p.getName());
			}
			else
			{
				component=new DecoratedTextField(30);
				panel.add(component, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
				listenerSupport.bind((JTextComponent)component, bean, p.getName());
			}
		}
		else if (type instanceof BooleanType)
		{
			component=new JCheckBox();
			panel.add(component, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
			listenerSupport.bind((JCheckBox)component, bean, p.getName());
		}
		else if (type instanceof IntegerType || type instanceof DecimalType)
		{
			component=new DecoratedFormattedTextField();
			((JFormattedTextField)component).setColumns(8);
			panel.add(component, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
			listenerSupport.bindNumber((JFormattedTextField)component, bean, p.getName());
		}
		if (component!=null)
		{
			// The required marker is applied only to components that implement DecoratedComponent.
			if (component instanceof DecoratedComponent && p.isRequired())
			{
				((DecoratedComponent)component).setDecorators(new RequiredDecorator());
			}
			component.setToolTipText(p.getDescription());
			// Installs a focus listener, built from a ComponentAligner for this panel and
			// component, on every editor that was created.
			listenerSupport.installFocusListener(component, new ComponentAligner(panel, component));
		}
	}

	public ObservableDynaBean getBean() {
		return bean;
	}

	/**
	 * Commits this level's bindings, then those of each TitledParameterPanel that is a direct
	 * child of the panel. Panels nested deeper are reached through their own stopEditing.
	 */
	static void stopEditing(JPanel panel, ListenerSupport listenerSupport) {
		listenerSupport.stopEditing();
		for (Component component : panel.getComponents())
		{
			if (component instanceof TitledParameterPanel) ((TitledParameterPanel)component).stopEditing();
		}
	}

	/**
	 * Editing must be stopped before isValid; otherwise text typed but not yet committed would be
	 * missing from the bean and the check could fail wrongly.
	 */
	public void doOKAction() {
		stopEditing(panel, listenerSupport);
		if (!bean.isValid())
			JOptionPane.showMessageDialog(getContentPane(), "Missing required data.", "Validation Error", JOptionPane.ERROR_MESSAGE);
		else
			super.doOKAction();
	}

	protected void doHelpAction() {
		HelpManager.getInstance().invokeHelp("KiwiGenerator.parameters");
	}
}

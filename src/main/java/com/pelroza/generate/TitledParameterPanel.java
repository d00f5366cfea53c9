/*
 * Base panel for one parameter: a raised-bevel frame with a title bar above a GridBagLayout
 * elementsPanel that subclasses fill. The title bar holds the parameter's name, its description as
 * a tooltip, and an Add toolbar. Adding and removing go through four overridable hooks; the
 * defaults here disable both actions and do nothing. Each action reads its hook again in update,
 * so a button's enabled state follows the subclass's current answer.
 */
package com.pelroza.generate;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.pelroza.generate.model.UserParameter;
import com.pelroza.utils.Disposable;
import com.pelroza.utils.Utils;
import com.pelroza.utils.gui.Icons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

class TitledParameterPanel extends JPanel implements Disposable
{
	private UserParameter parameter;
	private JPanel elementsPanel;

	public TitledParameterPanel(UserParameter parameter)
	{
		this.parameter=parameter;

		DefaultActionGroup actionGroup=new DefaultActionGroup("KiwiCreate.ParameterDialog", false);
		actionGroup.add(new AddElementAction());
		ActionManager actionManager=ActionManager.getInstance();
		JComponent toolbar=actionManager.createActionToolbar("KiwiCreate.ParameterDialog", actionGroup, true).getComponent();
		toolbar.setOpaque(false);
		JLabel label=new JLabel(parameter.getDisplayableName()+":");
		label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		label.setToolTipText(parameter.getDescription());
		JPanel titlePanel=new JPanel(new BorderLayout());
		titlePanel.setBackground(Utils.darker(titlePanel.getBackground(), .9));
		titlePanel.add(label, BorderLayout.CENTER);
		titlePanel.add(toolbar, BorderLayout.EAST);

		elementsPanel=new JPanel(new GridBagLayout());

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		add(titlePanel, BorderLayout.NORTH);
		add(elementsPanel, BorderLayout.CENTER);
	}

	public UserParameter getParameter()
	{
		return parameter;
	}

	public JPanel getElementsPanel()
	{
		return elementsPanel;
	}

	/**
	 * Returning false keeps the Add button disabled. Subclasses that support adding override this
	 * together with addElement.
	 */
	protected boolean canAddElement()
	{
		return false;
	}

	protected void addElement()
	{
	}

	protected boolean canRemoveElement(Object object)
	{
		return false;
	}

	protected void removeElement(Object object)
	{
	}

	public void stopEditing()
	{
		// Only direct children that are GroupPanel instances are told to stop editing; other
		// children are skipped.
		for (Component component : elementsPanel.getComponents())
		{
			if (component instanceof GroupPanel) ((GroupPanel)component).stopEditing();
		}
	}

	public void dispose()
	{
	}

	private class AddElementAction extends AnAction
	{
		public AddElementAction()
		{
			super("Add", "Add a new instance", Icons.getIcon("add"));
		}

		public void update(AnActionEvent e)
		{
			super.update(e);
			e.getPresentation().setEnabled(canAddElement());
		}

		public void actionPerformed(AnActionEvent event)
		{
			addElement();
		}
	}

	protected class RemoveElementAction extends AnAction
	{
		/**
		 * The element this button was created for. Both hooks receive it, so each row's Remove
		 * acts on its own element.
		 */
		private Object value;

		public RemoveElementAction(Object value)
		{
			super("Remove", "Remove this element", Icons.getIcon("remove"));
			this.value=value;
		}

		public void update(AnActionEvent e)
		{
			super.update(e);
			e.getPresentation().setEnabled(canRemoveElement(value));
		}

		public void actionPerformed(AnActionEvent event)
		{
			removeElement(value);
		}
	}
}

/*
 * Edits a single nested group that can be present or absent. The child bean is stored in the
 * parent bean under the parameter's name, and null means absent. Adding creates a child bean and
 * shows its panel; removing stores null and drops the panel.
 */
package com.pelroza.generate;

import com.pelroza.generate.model.ParameterBean;
import com.pelroza.generate.model.UserParameter;
import com.pelroza.generate.model.UserType;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import org.apache.commons.beanutils.DynaBean;

class OptionalGroupPanel extends TitledParameterPanel
{
	private ParameterBean bean;
	private GroupPanel groupPanel;

	public OptionalGroupPanel(ParameterBean bean, UserParameter parameter) {
		super(parameter);
		this.bean=bean;
		initializePanel();
	}

	private void initializePanel() {
		// Builds the panel only when a child exists. It always uses grid row 0 because there is at
		// most one group.
		ParameterBean childBean=(ParameterBean)bean.get(getParameter().getName());
		if (childBean!=null)
		{
			groupPanel=new GroupPanel(childBean, (UserType)getParameter().getType(), new RemoveElementAction(childBean));
			getElementsPanel().add(groupPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 0), 0, 0));
		}
	}

	protected boolean canAddElement() {
		// Adding is offered only while no child is stored.
		return bean!=null && bean.get(getParameter().getName())==null;
	}

	protected void addElement() {
		if (bean.get(getParameter().getName())==null)
		{
			UserType modelType=(UserType)getParameter().getType();
			try
			{
				DynaBean child=modelType.createDynaClass().newInstance();
				bean.set(getParameter().getName(), child);
				initializePanel();
				getElementsPanel().updateUI();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	protected boolean canRemoveElement(Object o) {
		// Groups for required parameters can never be removed.
		return !getParameter().isRequired() && bean!=null && groupPanel!=null;
	}

	protected void removeElement(Object o) {
		if (groupPanel!=null)
		{
			bean.set(getParameter().getName(), null);
			groupPanel.dispose();
			getElementsPanel().remove(groupPanel);
			getElementsPanel().updateUI();
		}
	}

}

/*
 * Edits a parameter whose value is a list of nested groups, where each group is a bean of the
 * parameter's user type. The list stored in the bean under the parameter's name is the data
 * itself, so adding and removing update that list and the panel together. One GroupPanel per
 * element is kept in a map keyed by the element bean, and each panel is titled with the type's
 * name and its position in the list.
 */
package com.pelroza.generate;

import com.pelroza.generate.model.ParameterBean;
import com.pelroza.generate.model.UserParameter;
import com.pelroza.generate.model.UserType;
import com.pelroza.utils.ObservableDynaBean;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class GroupListPanel extends TitledParameterPanel
{
	private ParameterBean bean;
	private Map<ParameterBean,GroupPanel> components=new HashMap<ParameterBean,GroupPanel>();
	/**
	 * The next GridBag row. It only ever grows, so panels added after a removal still land below
	 * the existing ones.
	 */
	private int row;

	public GroupListPanel(ParameterBean bean, UserParameter parameter) {
		super(parameter);
		this.bean=bean;
		// Assumes the bean already holds a non-null list for this parameter.
		List<ParameterBean> groups=(List<ParameterBean>)this.bean.get(getParameter().getName());
		for(ParameterBean group : groups)
		{
			addComponent(group);
		}
	}

	protected boolean canAddElement() {
		return true;
	}

	/**
	 * Creates the new element from the user type's dyna class, appends it to the list, then adds
	 * its panel. Any failure while creating it is rethrown unchecked.
	 */
	protected void addElement() {
		List<ParameterBean> groups=(List<ParameterBean>)bean.get(getParameter().getName());
		UserType modelType=(UserType)getParameter().getType();
		try
		{
			ParameterBean group=(ParameterBean)modelType.createDynaClass().newInstance();
			groups.add(group);
			addComponent(group);
			getElementsPanel().updateUI();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private void addComponent(ParameterBean bean) {
		GroupPanel component=new GroupPanel(bean, (UserType)getParameter().getType(), new RemoveElementAction(bean));
		JPanel panel=getElementsPanel();
		components.put(bean, component);
		// The number comes from the map size after the insert; for example, the third element is
		// titled "Name #3".
		component.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getParameter().getType().getDisplayableName()+" #"+components.size()));
		panel.add(component, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 0), 0, 0));
	}

	protected boolean canRemoveElement(Object o) {
		List<ParameterBean> groups=(List<ParameterBean>)bean.get(getParameter().getName());
		return groups.contains(o);
	}

	/**
	 * Removes the element from the map and from the list, disposes its panel, then renumbers the
	 * remaining titles by their position in the container. For example, removing #2 of three turns
	 * the old #3 into #2. The loop casts every child to GroupPanel, so the elements panel must
	 * hold only group panels.
	 */
	protected void removeElement(Object o) {
		GroupPanel component=components.remove(o);
		JPanel panel=getElementsPanel();
		if (component!=null)
		{
			List<ObservableDynaBean> groups=(List<ObservableDynaBean>)bean.get(getParameter().getName());
			groups.remove(o);
			component.dispose();
			panel.remove(component);
			for(int i=0; i<panel.getComponentCount(); i++)
			{
				component=(GroupPanel)panel.getComponent(i);
				component.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getParameter().getType().getDisplayableName()+" #"+(i+1)));
			}
			panel.updateUI();
		}
	}

	public void dispose() {
		for(GroupPanel panel : components.values())
		{
			panel.dispose();
		}
		super.dispose();
	}
}

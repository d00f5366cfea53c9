/*
 * Shows the fields of one nested group in the centre and a toolbar holding the given remove action
 * on the east side. The fields are built by the same routine that ParameterDialog uses, so groups
 * can nest to any depth. The ListenerSupport owns the field bindings and is released in dispose.
 */
package com.pelroza.generate;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.pelroza.generate.model.ParameterBean;
import com.pelroza.generate.model.UserType;
import com.pelroza.utils.Disposable;
import com.pelroza.utils.ListenerSupport;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

class GroupPanel extends JPanel implements Disposable
{
	private ListenerSupport listenerSupport=new ListenerSupport();
	private JPanel panel=new JPanel();

	public GroupPanel(ParameterBean bean, UserType type, AnAction removeAction) {
		DefaultActionGroup actionGroup=new DefaultActionGroup("KiwiCreate.ParameterDialog", false);
		actionGroup.add(removeAction);
		ActionManager mgr=ActionManager.getInstance();
		// Passing false builds a vertical toolbar, which fits the narrow east column.
		ActionToolbar toolbar = mgr.createActionToolbar("KiwiCreate.ParameterDialog", actionGroup, false);
		JComponent actionPanel=toolbar.getComponent();
		actionPanel.setOpaque(false);

		ParameterDialog.initializeParameterGroupPanel(panel, bean, type, listenerSupport);

		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
		add(actionPanel, BorderLayout.EAST);
	}

	/**
	 * Pushes edits still pending in this group's fields into the bean before validation.
	 */
	public void stopEditing() {
		ParameterDialog.stopEditing(panel, listenerSupport);
	}

	public void dispose() {
		listenerSupport.dispose();
	}

}

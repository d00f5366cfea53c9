// Stands in for IntelliJ IDEA: the ActionManager (action registry, NewGroup with NewDir, action toolbars).
package com.intellij.idea;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.Timer;

public class Actions extends ActionManager
{
	private final Map<String, AnAction> actions=new LinkedHashMap<String, AnAction>();

	/**
	 * Registers "NewGroup" holding "NewDir"; called once the Application answers getComponent(ActionManager.class).
	 */
	public void initComponent()
	{
		DefaultActionGroup newGroup=new DefaultActionGroup("New", true);
		registerAction("NewGroup", newGroup);
		AnAction newDir=new NewDirectoryAction();
		registerAction("NewDir", newDir);
		newGroup.add(newDir);
	}

	public void disposeComponent()
	{
	}

	public String getComponentName()
	{
		return "ActionManager";
	}

	public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal)
	{
		return new Toolbar(place, group, horizontal);
	}

	public AnAction getAction(String id)
	{
		return actions.get(id);
	}

	public AnAction getActionOrStub(String id)
	{
		return actions.get(id);
	}

	public String getId(AnAction action)
	{
		for (Map.Entry<String, AnAction> entry : actions.entrySet())
		{
			if (entry.getValue()==action) return entry.getKey();
		}
		return null;
	}

	public void registerAction(String id, AnAction action)
	{
		// A duplicate id silently replaces the earlier action in this stub, whereas IDEA's
		// ActionManager keeps the first one and logs an error.
		actions.put(id, action);
	}

	public void registerAction(String id, AnAction action, PluginId pluginId)
	{
		// pluginId is ignored in this stub, whereas IDEA records which plugin registered the
		// action.
		actions.put(id, action);
	}

	public void unregisterAction(String id)
	{
		actions.remove(id);
	}

	public String[] getActionIds(String prefix)
	{
		return actions.keySet().stream().filter(id -> id.startsWith(prefix)).toArray(String[]::new);
	}

	public boolean isGroup(String id)
	{
		return actions.get(id) instanceof ActionGroup;
	}

	/**
	 * Both throw UnsupportedOperationException in this stub, whereas IDEA builds a popup menu and
	 * a button panel for the group.
	 */
	public ActionPopupMenu createActionPopupMenu(String place, ActionGroup group) { throw Host.unsupported(); }
	public JComponent createButtonToolbar(String place, ActionGroup group) { throw Host.unsupported(); }

	/**
	 * Runs the action's update with a copy of its template presentation and returns that presentation.
	 */
	public static Presentation update(AnAction action, DataContext context, String place)
	{
		Presentation presentation=(Presentation)action.getTemplatePresentation().clone();
		action.update(new AnActionEvent(null, context, place, presentation, getInstance(), 0));
		return presentation;
	}

	public static void perform(AnAction action, DataContext context, Presentation presentation, String place)
	{
		action.actionPerformed(new AnActionEvent(null, context, place, presentation, getInstance(), 0));
	}

	/**
	 * IDEA's "NewDir": asks a name and creates that folder in the selected one.
	 */
	private static class NewDirectoryAction extends AnAction
	{
		private NewDirectoryAction()
		{
			super("Directory", "Create new directory or package", null);
		}

		public void update(AnActionEvent e)
		{
			e.getPresentation().setEnabled(e.getDataContext().getData("virtualFile")!=null);
		}

		public void actionPerformed(AnActionEvent e)
		{
			VirtualFile directory=(VirtualFile)e.getDataContext().getData("virtualFile");
			if (!directory.isDirectory()) directory=directory.getParent();
			String name=JOptionPane.showInputDialog((Component)e.getDataContext().getData("contextComponent"), "Enter new directory name:", "New Directory", JOptionPane.QUESTION_MESSAGE);
			if (name!=null && name.trim().length()>0) new File(VfsUtil.virtualToIoFile(directory), name.trim()).mkdirs();
		}
	}

	/**
	 * One button per action (icon, tooltip), separators; update on a timer while shown, actionPerformed on click.
	 */
	public static class Toolbar extends JToolBar implements ActionToolbar
	{
		private final String place;
		/**
		 * Answers only "contextComponent" (the toolbar itself), so toolbar actions see no selected
		 * file, project or module. In IDEA a toolbar's data context comes from the data providers
		 * of its component hierarchy.
		 */
		private final DataContext context=id -> "contextComponent".equals(id) ? this : null;
		private final Timer timer=new Timer(500, e -> updateActionsImmediately());

		Toolbar(String place, ActionGroup group, boolean horizontal)
		{
			super(horizontal ? HORIZONTAL : VERTICAL);
			this.place=place;
			setFloatable(false);
			setBorderPainted(false);
			for (AnAction action : group.getChildren(null))
			{
				if (action instanceof com.intellij.openapi.actionSystem.Separator) addSeparator(new Dimension(6, 6));
				else add(new Button(action));
			}
			updateActionsImmediately();
		}

		public void addNotify()
		{
			super.addNotify();
			timer.start();
		}

		public void removeNotify()
		{
			timer.stop();
			super.removeNotify();
		}

		public void updateActionsImmediately()
		{
			try
			{
				for (Component component : getComponents())
				{
					if (component instanceof Button) ((Button)component).update();
				}
			}
			catch (RuntimeException e)
			{
				timer.stop();
				Host.showError(e);
			}
		}

		public JComponent getComponent()
		{
			return this;
		}

		/**
		 * These throw UnsupportedOperationException in this stub, whereas IDEA's toolbar supports
		 * layout policies, button sizing and a target component.
		 */
		public int getLayoutPolicy() { throw Host.unsupported(); }
		public void setLayoutPolicy(int policy) { throw Host.unsupported(); }
		public void adjustTheSameSize(boolean value) { throw Host.unsupported(); }
		public void setMinimumButtonSize(Dimension size) { throw Host.unsupported(); }
		public int getMaxButtonHeight() { throw Host.unsupported(); }
		public void setTargetComponent(JComponent component) { throw Host.unsupported(); }

		private class Button extends JButton
		{
			private final AnAction action;
			private final Presentation presentation;

			Button(AnAction action)
			{
				this.action=action;
				presentation=(Presentation)action.getTemplatePresentation().clone();
				setMargin(new Insets(2, 2, 2, 2));
				setFocusable(false);
				addActionListener(e -> perform(action, context, presentation, place));
			}

			void update()
			{
				action.update(new AnActionEvent(null, context, place, presentation, getInstance(), 0));
				setIcon(presentation.getIcon());
				setText(presentation.getIcon()==null ? presentation.getText() : null);
				setToolTipText(presentation.getText());
				setEnabled(presentation.isEnabled());
				setVisible(presentation.isVisible());
			}
		}
	}
}

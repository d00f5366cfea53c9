// Stands in for IntelliJ IDEA: WindowManager, HelpManager and DataManager.
package com.intellij.idea;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.WindowManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Services
{
	/**
	 * The window new dialogs belong to: the last shown modal dialog, else the main window.
	 */
	static Window activeWindow()
	{
		Window active=Host.mainWindow;
		for (Window window : Window.getWindows())
		{
			if (window.isShowing() && window instanceof Dialog && ((Dialog)window).isModal()) active=window;
		}
		return active;
	}

	static class Windows extends WindowManager
	{
		public Window suggestParentWindow(Project project)
		{
			return activeWindow();
		}

		public JFrame getFrame(Project project)
		{
			return Host.mainWindow;
		}

		public void doNotSuggestAsParent(Window window) { throw Host.unsupported(); }
		public StatusBar getStatusBar(Project project) { throw Host.unsupported(); }
		public IdeFrame getIdeFrame(Project project) { throw Host.unsupported(); }
		public boolean isInsideScreenBounds(int x, int y, int width) { throw Host.unsupported(); }
		public boolean isInsideScreenBounds(int x, int y) { throw Host.unsupported(); }
		public IdeFrame[] getAllFrames() { throw Host.unsupported(); }
	}

	/**
	 * Shows the asked topic in a small non-modal window and remembers it.
	 */
	public static class Help extends HelpManager
	{
		private static String lastTopic;

		public static String getLastTopic()
		{
			return lastTopic;
		}

		public void invokeHelp(String topic)
		{
			lastTopic=topic;
			JDialog dialog=new JOptionPane("Help topic: "+topic, JOptionPane.INFORMATION_MESSAGE).createDialog(activeWindow(), "Help");
			dialog.setModal(false);
			dialog.setVisible(true);
		}
	}

	/**
	 * No component provides data here: the current data context is empty.
	 */
	static class Data extends DataManager
	{
		public DataContext getDataContext()
		{
			return id -> null;
		}

		public DataContext getDataContext(Component component) { throw Host.unsupported(); }
		public DataContext getDataContext(Component component, int x, int y) { throw Host.unsupported(); }
	}
}

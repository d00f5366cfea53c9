// Stands in for IntelliJ IDEA: the start (args: the project folder) and the main window
// (project tree, File > New from NewGroup, File > Settings for each Configurable, File > Exit).
package com.intellij.idea;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class Main extends JFrame
{
	private static final CountDownLatch closed=new CountDownLatch(1);
	private final File folder;
	private final JTree tree;
	private final JMenu newMenu;

	public static void main(String[] args) throws Exception
	{
		File folder=LocalFiles.normalize(new File(args.length>0 ? args[0] : "."));
		folder.mkdirs();
		Host.start();
		SwingUtilities.invokeLater(() -> new Main(folder).setVisible(true));
		closed.await();
	}

	public Main(File projectFolder)
	{
		super(projectFolder.getName()+" - IntelliJ IDEA stand-in");
		folder=LocalFiles.normalize(projectFolder);
		Host.mainWindow=this;
		tree=new JTree(new DefaultTreeModel(null, true))
		{
			public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				return ((File)((DefaultMutableTreeNode)value).getUserObject()).getName();
			}
		};
		refresh();

		newMenu=new JMenu("New");
		newMenu.addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent e)
			{
				updateNewMenu();
			}

			public void menuDeselected(MenuEvent e)
			{
			}

			public void menuCanceled(MenuEvent e)
			{
			}
		});
		JMenu fileMenu=new JMenu("File");
		fileMenu.add(newMenu);
		fileMenu.add(item("Settings", e -> showSettings(this)));
		fileMenu.addSeparator();
		fileMenu.add(item("Exit", e -> exit()));
		JMenuBar menuBar=new JMenuBar();
		menuBar.add(fileMenu);
		setJMenuBar(menuBar);
		add(new JScrollPane(tree));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});
		setSize(400, 500);
		setLocationRelativeTo(null);
	}

	/**
	 * The selected file or folder; the project folder when nothing is selected.
	 */
	public File getSelectedFile()
	{
		TreePath path=tree.getSelectionPath();
		return path==null ? folder : (File)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
	}

	public void select(File file)
	{
		File wanted=LocalFiles.normalize(file);
		Enumeration<?> nodes=((DefaultMutableTreeNode)tree.getModel().getRoot()).breadthFirstEnumeration();
		while (nodes.hasMoreElements())
		{
			DefaultMutableTreeNode node=(DefaultMutableTreeNode)nodes.nextElement();
			if (node.getUserObject().equals(wanted))
			{
				TreePath path=new TreePath(node.getPath());
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
				return;
			}
		}
	}

	/**
	 * Reads the project folder again, keeping the selection.
	 */
	public void refresh()
	{
		File selected=getSelectedFile();
		((DefaultTreeModel)tree.getModel()).setRoot(node(folder));
		select(selected);
	}

	/**
	 * Fills File > New from NewGroup: each action's update decides text, icon and enabled; a click runs it.
	 */
	public JMenu updateNewMenu()
	{
		newMenu.removeAll();
		DataContext context=LocalFiles.dataContext(folder, getSelectedFile(), tree);
		for (AnAction action : ((ActionGroup)ActionManager.getInstance().getAction("NewGroup")).getChildren(null))
		{
			if (action instanceof Separator)
			{
				newMenu.addSeparator();
				continue;
			}
			Presentation presentation=Actions.update(action, context, "MainMenu");
			if (!presentation.isVisible()) continue;
			JMenuItem item=item(presentation.getText(), e -> {
				try
				{
					Actions.perform(action, context, presentation, "MainMenu");
				}
				finally
				{
					refresh();
				}
			});
			item.setIcon(presentation.getIcon());
			item.setEnabled(presentation.isEnabled());
			newMenu.add(item);
		}
		return newMenu;
	}

	/**
	 * Saves and disposes the plug-in's components, then closes all windows.
	 */
	public void exit()
	{
		try
		{
			Host.exit();
		}
		catch (Exception e)
		{
			Host.showError(e);
			return;
		}
		for (Window window : Window.getWindows()) window.dispose();
		closed.countDown();
	}

	/**
	 * File > Settings: a dialog for each application component that is a Configurable.
	 */
	public static void showSettings(Window owner)
	{
		// Unlike IntelliJ IDEA, which gathers every configurable into one Settings dialog with a
		// tree of pages, this opens a separate application-modal dialog for each Configurable
		// component. Each dialog blocks until it is closed, so several configurables appear one
		// after another rather than side by side.
		for (Object component : Host.getComponents())
		{
			if (component instanceof Configurable) showSettings(owner, (Configurable)component);
		}
	}

	private static void showSettings(Window owner, Configurable configurable)
	{
		JDialog dialog=new JDialog(owner, configurable.getDisplayName(), Dialog.ModalityType.APPLICATION_MODAL);
		dialog.add(configurable.createComponent());
		configurable.reset();
		JPanel buttons=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button("OK", e -> {
			if (apply(dialog, configurable)) dialog.dispose();
		}));
		buttons.add(button("Cancel", e -> dialog.dispose()));
		buttons.add(button("Apply", e -> apply(dialog, configurable)));
		buttons.add(button("Help", e -> HelpManager.getInstance().invokeHelp(configurable.getHelpTopic())));
		dialog.add(buttons, BorderLayout.SOUTH);
		dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				configurable.disposeUIResources();
			}
		});
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	private static boolean apply(Dialog dialog, Configurable configurable)
	{
		try
		{
			configurable.apply();
			return true;
		}
		catch (ConfigurationException e)
		{
			JOptionPane.showMessageDialog(dialog, e.getMessage(), e.getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	private static DefaultMutableTreeNode node(File file)
	{
		DefaultMutableTreeNode node=new DefaultMutableTreeNode(file, file.isDirectory());
		File[] children=file.listFiles();
		if (children!=null)
		{
			Arrays.sort(children);
			for (File child : children) node.add(node(child));
		}
		return node;
	}

	private static JButton button(String text, ActionListener listener)
	{
		JButton button=new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	private static JMenuItem item(String text, ActionListener listener)
	{
		JMenuItem item=new JMenuItem(text);
		item.addActionListener(listener);
		return item;
	}
}

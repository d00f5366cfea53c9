package com.pelroza.generate;

import com.intellij.idea.Actions;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import static org.junit.Assert.*;

/**
 * Drives the plug-in's windows in tests: waits for a window, clicks a button, runs code on the event thread.
 */
public class Ui
{
	/**
	 * Only static helpers; no instances.
	 */
	private Ui()
	{
	}

	/**
	 * Runs the code on the event thread, without waiting (it may open a modal dialog).
	 */
	public static void later(Runnable code)
	{
		SwingUtilities.invokeLater(code);
	}

	/**
	 * Must not be called on the event thread, where invokeAndWait throws. Runs the code there and
	 * returns its result.
	 */
	public static <T> T onEdt(Callable<T> code) throws Exception
	{
		// Arrays, because the lambda can only capture effectively final locals.
		Object[] result=new Object[1];
		Exception[] error=new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result[0]=code.call();
			}
			catch (Exception e)
			{
				// Caught inside the task so the original exception is thrown below, instead of
				// invokeAndWait's wrapped one.
				error[0]=e;
			}
		});
		if (error[0]!=null) throw error[0];
		return (T)result[0];
	}

	/**
	 * Waits for a showing dialog with the title.
	 */
	public static Dialog dialog(String title) throws Exception
	{
		// Tries 100 times with 100 ms between tries, so it waits about 10 seconds.
		for (int i=0; i<100; i++)
		{
			Dialog dialog=onEdt(() -> {
				for (Window window : Window.getWindows())
				{
					// Only showing dialogs count, so a disposed dialog with the same title is not
					// found.
					if (window.isShowing() && window instanceof Dialog && title.equals(((Dialog)window).getTitle())) return (Dialog)window;
				}
				return null;
			});
			if (dialog!=null) return dialog;
			Thread.sleep(100);
		}
		throw new AssertionError("No dialog '"+title+"'");
	}

	/**
	 * Clicks the first showing button with the text or tool tip in the container, later on the event thread.
	 */
	public static void click(Container container, String text) throws Exception
	{
		AbstractButton button=onEdt(() -> find(container, AbstractButton.class, b -> b.isShowing() && (text.equals(b.getText()) || text.equals(b.getToolTipText()))));
		assertNotNull("No button '"+text+"'", button);
		// Queued with later because the click may open a modal dialog, which would block onEdt
		// until closed.
		later(button::doClick);
	}

	/**
	 * The toolbar button with the tool tip, as its toolbar's update leaves it.
	 */
	public static AbstractButton toolbarButton(Container container, String tip) throws Exception
	{
		return onEdt(() -> {
			AbstractButton button=find(container, AbstractButton.class, b -> tip.equals(b.getToolTipText()));
			((Actions.Toolbar)button.getParent()).updateActionsImmediately();
			return button;
		});
	}

	/**
	 * Clicks the toolbar button with the tool tip, which must be enabled, and waits for its action or for the modal
	 * dialog it opens.
	 */
	public static void press(Container container, String tip) throws Exception
	{
		AbstractButton button=toolbarButton(container, tip);
		assertTrue(tip, button.isEnabled());
		later(button::doClick);
		// This empty task runs only after the queued click, so it returns once the action has run
		// or its modal dialog has taken over the event loop.
		onEdt(() -> null);
	}

	/**
	 * Closes the message dialog with the title and returns its message.
	 */
	public static String closeMessage(String title) throws Exception
	{
		Dialog dialog=dialog(title);
		// String.valueOf because the message may be an object other than a String.
		String message=onEdt(() -> String.valueOf(find(dialog, JOptionPane.class, pane -> true).getMessage()));
		click(dialog, "OK");
		return message;
	}

	public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test)
	{
		for (Component component : container.getComponents())
		{
			// Depth-first in component order, so the first match wins; null when nothing matches.
			if (type.isInstance(component) && test.test(type.cast(component))) return type.cast(component);
			if (component instanceof Container)
			{
				T found=find((Container)component, type, test);
				if (found!=null) return found;
			}
		}
		return null;
	}
}

// Stands in for IntelliJ IDEA: the application (plugin.xml, components, services, saved settings, error reports).
package com.intellij.idea;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.BaseComponent;
import com.intellij.openapi.diagnostic.ErrorReportSubmitter;
import com.intellij.openapi.diagnostic.IdeaLoggingEvent;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.peer.PeerFactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.picocontainer.defaults.DefaultPicoContainer;

/**
 * Installs the Application, creates the plug-in's components and error handler from META-INF/plugin.xml
 * and keeps their settings in &lt;idea.config.path&gt;/options/&lt;component name&gt;.xml.
 */
public class Host extends ApplicationManager
{
	static final Icon BLANK=new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	private static final List<Object> components=new ArrayList<Object>();
	private static final List<BaseComponent> pluginComponents=new ArrayList<BaseComponent>();
	private static DefaultPicoContainer services;
	private static ErrorReportSubmitter errorHandler;
	static Main mainWindow;

	/**
	 * Starts the application: host services, then the plug-in's components (readExternal, initComponent).
	 */
	public static void start() throws Exception
	{
		if (System.getProperty("idea.config.path")==null)
			System.setProperty("idea.config.path", new File(System.getProperty("user.home"), ".kiwi-generator/config").getPath());
		Field configPath=PathManager.class.getDeclaredField("ourConfigPath");
		configPath.setAccessible(true);
		configPath.set(null, null);

		// IDEA's look and feel: plain labels (Metal's are bold), so a bold label stands out
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		components.clear();
		pluginComponents.clear();
		services=new DefaultPicoContainer();
		services.registerComponentInstance(PeerFactory.class.getName(), new Dialogs());
		services.registerComponentInstance(HelpManager.class.getName(), new Services.Help());
		// Each Application method that application() does not handle answers null, or 0 or false
		// for primitive results, unlike IDEA's Application, which implements them.
		ourApplication=proxy(Application.class, Host::application);
		Actions actions=new Actions();
		components.add(actions);
		components.add(new Services.Windows());
		components.add(new Services.Data());
		components.add(new LocalFiles.FileSystem());
		components.add(new LocalFiles.Types());
		actions.initComponent();
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> showError(throwable));
		// IDEA's own event queue catches what the event thread throws (under exec:java no default handler sees it)
		EventQueue queue=Toolkit.getDefaultToolkit().getSystemEventQueue();
		if (!(queue instanceof ErrorQueue)) queue.push(new ErrorQueue());

		// Only application-components and errorHandler are read from plugin.xml, whereas IDEA also
		// registers the actions, extensions and project components that the descriptor declares.
		Element plugin=new SAXBuilder().build(Host.class.getResource("/META-INF/plugin.xml")).getRootElement();
		Element list=plugin.getChild("application-components");
		if (list!=null)
		{
			for (Object component : list.getChildren("component"))
			{
				pluginComponents.add((BaseComponent)create(((Element)component).getChildTextTrim("implementation-class")));
			}
		}
		errorHandler=null;
		Element handler=plugin.getChild("errorHandler");
		if (handler!=null)
		{
			errorHandler=(ErrorReportSubmitter)create(handler.getAttributeValue("implementation"));
			PluginId id=PluginId.getId(plugin.getChildTextTrim("id"));
			errorHandler.setPluginDescriptor(proxy(PluginDescriptor.class, (p, m, a) -> m.getName().equals("getPluginId") ? id : Host.class.getClassLoader()));
		}
		components.addAll(pluginComponents);

		for (BaseComponent component : pluginComponents)
		{
			File file=optionsFile(component);
			if (component instanceof JDOMExternalizable && file.exists())
			{
				((JDOMExternalizable)component).readExternal(new SAXBuilder().build(file).getRootElement());
			}
			component.initComponent();
		}
	}

	/**
	 * Saves the settings of the plug-in's components (writeExternal) and disposes them.
	 */
	public static void exit() throws Exception
	{
		for (BaseComponent component : pluginComponents)
		{
			if (component instanceof JDOMExternalizable)
			{
				Element element=new Element("component").setAttribute("name", component.getComponentName());
				((JDOMExternalizable)component).writeExternal(element);
				File file=optionsFile(component);
				file.getParentFile().mkdirs();
				try (Writer writer=new FileWriter(file))
				{
					new XMLOutputter(Format.getPrettyFormat()).output(new Document(element), writer);
				}
			}
		}
		for (int i=pluginComponents.size()-1; i>=0; i--) pluginComponents.get(i).disposeComponent();
		pluginComponents.clear();
	}

	/**
	 * The application component (host or plug-in) of the given class, as Application.getComponent.
	 */
	public static <T> T getComponent(Class<T> type)
	{
		for (Object component : components)
		{
			if (type.isInstance(component)) return type.cast(component);
		}
		return null;
	}

	public static List<Object> getComponents()
	{
		return new ArrayList<Object>(components);
	}

	public static File optionsFile(BaseComponent component)
	{
		return new File(PathManager.getConfigPath(), "options"+File.separator+component.getComponentName()+".xml");
	}

	/**
	 * IDEA's error dialog: shows the exception; its button hands it to the plug-in's error handler.
	 */
	public static void showError(Throwable throwable)
	{
		// Opens a dialog at once for each error, whereas IDEA collects errors and shows them in
		// its fatal errors dialog when the user asks.
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(() -> showError(throwable));
			return;
		}
		throwable.printStackTrace();
		JDialog dialog=new JDialog(Services.activeWindow(), "IDE Fatal Errors");
		StringWriter trace=new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		JTextArea text=new JTextArea(trace.toString(), 15, 70);
		text.setEditable(false);
		JButton report=new JButton(errorHandler!=null ? errorHandler.getReportActionText() : "Report");
		report.setEnabled(errorHandler!=null);
		report.addActionListener(e -> {
			errorHandler.submit(new IdeaLoggingEvent[]{new IdeaLoggingEvent(throwable.toString(), throwable)}, dialog);
			dialog.dispose();
		});
		JButton close=new JButton("Close");
		close.addActionListener(e -> dialog.dispose());
		JPanel buttons=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(report);
		buttons.add(close);
		dialog.add(new JScrollPane(text));
		dialog.add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	/**
	 * Shows the error dialog for an exception thrown while an event is dispatched.
	 */
	private static class ErrorQueue extends EventQueue
	{
		protected void dispatchEvent(AWTEvent event)
		{
			try
			{
				super.dispatchEvent(event);
			}
			catch (Throwable throwable)
			{
				showError(throwable);
			}
		}
	}

	/**
	 * An interface implemented by the handler; equals/hashCode/toString by identity, null answers primitive defaults.
	 */
	static <T> T proxy(Class<T> type, InvocationHandler handler)
	{
		return type.cast(Proxy.newProxyInstance(Host.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
			switch (method.getName())
			{
				case "equals": return proxy==args[0];
				case "hashCode": return System.identityHashCode(proxy);
				case "toString": return type.getSimpleName()+"@"+Integer.toHexString(System.identityHashCode(proxy));
			}
			Object result=handler.invoke(proxy, method, args);
			Class<?> returnType=method.getReturnType();
			return result!=null || !returnType.isPrimitive() || returnType==void.class ? result : Array.get(Array.newInstance(returnType, 1), 0);
		}));
	}

	static UnsupportedOperationException unsupported()
	{
		return new UnsupportedOperationException("not provided by the IntelliJ IDEA stand-in");
	}

	private static Object create(String className) throws Exception
	{
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}

	private static Object application(Object proxy, Method method, Object[] args) throws Exception
	{
		switch (method.getName())
		{
			case "getComponent":
				return args.length==1 && args[0] instanceof Class ? getComponent((Class<?>)args[0]) : null;
			case "getPicoContainer":
				return services;
			case "runReadAction":
			case "runWriteAction":
				// Runs the action directly on any thread, with no read or write lock, whereas
				// IDEA's runWriteAction must be called on the event dispatch thread and holds the
				// write lock.
				if (args[0] instanceof Computable) return ((Computable<?>)args[0]).compute();
				((Runnable)args[0]).run();
				return null;
			case "isDispatchThread":
				return SwingUtilities.isEventDispatchThread();
			case "invokeLater":
				SwingUtilities.invokeLater((Runnable)args[0]);
				return null;
			case "invokeAndWait":
				if (SwingUtilities.isEventDispatchThread()) ((Runnable)args[0]).run();
				else SwingUtilities.invokeAndWait((Runnable)args[0]);
				return null;
			case "getCurrentModalityState":
			case "getDefaultModalityState":
			case "getNoneModalityState":
			case "getModalityStateForComponent":
				// Always NON_MODAL in this stub, even while a modal dialog is open, whereas IDEA
				// returns a state that reflects the open modal dialogs.
				return ModalityState.NON_MODAL;
			default:
				return null;
		}
	}
}

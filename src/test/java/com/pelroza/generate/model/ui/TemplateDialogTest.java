/*
 * Drives TemplateDialog through its Swing components with the Ui helpers, after starting the host
 * with a temporary config folder. open shows the modal dialog later on the event thread and waits
 * for the window titled Define Template. select picks a tree node by the user objects on its path,
 * details waits for the panel that the selection shows, and type sets the first text field of a
 * container. The dialog tests check what reaches the template once OK or Cancel closes the window,
 * and closeWindows disposes every window after each test.
 */
package com.pelroza.generate.model.ui;

import com.intellij.idea.Host;
import com.pelroza.generate.Ui;
import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.TemplateFile;
import com.pelroza.generate.model.UserParameter;
import com.pelroza.generate.model.UserType;
import com.pelroza.utils.gui.GuiUtils;
import com.pelroza.utils.gui.adapters.LookupAdapter;
import com.pelroza.utils.gui.adapters.SetAdapter;
import com.pelroza.utils.gui.lookup.DialogLookupField;
import com.pelroza.utils.gui.lookup.LookupField;
import com.pelroza.utils.gui.lookup.TextLookup;
import com.pelroza.utils.gui.table.SetTable;
import com.pelroza.utils.gui.tree.GenericTree;
import com.pelroza.utils.gui.tree.GenericTreeNode;
import com.pelroza.utils.idea.PluginUtils;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class TemplateDialogTest
{
	@ClassRule
	public static TemporaryFolder config=new TemporaryFolder();
	/**
	 * Assigned by open on the event thread; the test thread reads it only after Ui.dialog has
	 * found the window.
	 */
	private TemplateDialog dialog;
	private Dialog window;

	@BeforeClass
	public static void start() throws Exception
	{
		System.setProperty("idea.config.path", config.getRoot().getPath());
		Host.start();
	}

	@Test
	public void editAddsAParameterOfAUserTypeAndAFile() throws Exception
	{
		Template template=new Template();
		UserType item=new UserType();
		item.setName("Item");
		// The type gets one named parameter, since validate rejects a user type without
		// parameters.
		item.addParameter(new UserParameter());
		item.getParameters().get(0).setName("label");
		template.addType(item);
		open(template);
		// The first text field of the dialog is the template's name.
		type(window, "Order");

		select("User Parameters");
		// Add works on the selected tree folder, here the user parameters.
		Ui.press(window, "Add");
		UserParameterPanel parameterPanel=details(UserParameterPanel.class);
		type(parameterPanel, "items");
		// A new parameter shows a SetTable for its values; once the type field holds a user type,
		// the test expects the table to be gone.
		assertNotNull(Ui.onEdt(() -> Ui.find(parameterPanel, SetTable.class, t -> true)));
		LookupField typeField=Ui.onEdt(() -> Ui.find(parameterPanel, LookupField.class, f -> true));
		Ui.onEdt(() -> {
			// Setting It and posting the field's action event lets the lookup complete it to the
			// type Item, as the assertSame after OK shows.
			typeField.getTextField().setText("It");
			typeField.getTextField().postActionEvent();
			return null;
		});
		assertNull(Ui.onEdt(() -> Ui.find(parameterPanel, SetTable.class, t -> true)));

		select("Files");
		Ui.press(window, "Add");
		TemplateFilePanel filePanel=details(TemplateFilePanel.class);
		type(filePanel, "Item.java");
		DialogLookupField fileNameField=Ui.onEdt(() -> Ui.find(filePanel, DialogLookupField.class, f -> true));
		// The lookup button opens the modal Edit Text dialog, so it is clicked later on the event
		// thread while the test waits for that dialog.
		Ui.later(Ui.find(fileNameField, JButton.class, b -> true)::doClick);
		Dialog textEditor=Ui.dialog("Edit Text");
		Ui.onEdt(() -> {
			Ui.find(textEditor, JTextArea.class, a -> true).setText("${data.name}.java");
			return null;
		});
		Ui.click(textEditor, "OK");
		assertEquals("${data.name}.java", Ui.onEdt(() -> fileNameField.getTextField().getText()));

		// The assertions below check the same template object that was passed to the dialog, so OK
		// must write the edited values back into it.
		Ui.click(window, "OK");
		assertFalse(Ui.onEdt(window::isShowing));
		assertTrue(dialog.isOK());
		assertEquals("Order", template.getName());
		UserParameter items=template.getParameters().get(0);
		assertEquals("items", items.getName());
		assertSame(item, items.getType());
		TemplateFile file=template.getFiles().get(0);
		assertEquals("Item.java", file.getName());
		assertEquals("${data.name}.java", file.getFileName());
	}

	@Test
	public void okRefusesAnInvalidTemplateWithItsMessage() throws Exception
	{
		Template template=new Template();
		template.setName("Order");
		template.addParameter(new UserParameter());
		template.getParameters().get(0).setName("x");
		open(template);
		// The path runs from the User Parameters folder to the node whose user object is the
		// parameter itself.
		select("User Parameters", template.getParameters().get(0));
		type(details(UserParameterPanel.class), "x y");
		Ui.click(window, "OK");
		// OK shows the validation message in a message dialog titled Invalid Template, and the
		// template dialog stays open.
		assertEquals("Name of parameter 'x y' is no Java identifier.", Ui.closeMessage("Invalid Template"));
		assertTrue(Ui.onEdt(window::isShowing));
		Ui.click(window, "Cancel");
		assertFalse(Ui.onEdt(window::isShowing));
		// Cancel closes the window without the dialog reporting OK.
		assertFalse(dialog.isOK());
	}

	@Test
	public void aMovedTreeNodeKeepsItsChildren()
	{
		GenericTreeNode<String> from=new GenericTreeNode<String>("from", new GenericTreeNode[0]);
		GenericTreeNode<String> to=new GenericTreeNode<String>("to", new GenericTreeNode[0]);
		GenericTreeNode<String> moved=new GenericTreeNode<String>("moved", new GenericTreeNode[0]);
		GenericTreeNode<String> child=new GenericTreeNode<String>("child", new GenericTreeNode[0]);
		from.addChild(moved);
		moved.addChild(child);
		// Adding a node that already has a parent moves it: the old parent loses it and the node
		// keeps its own children.
		to.addChild(moved);
		assertEquals(0, from.getChildCount());
		assertSame(to, moved.getParent());
		assertSame(moved, child.getParent());
	}

	@Test
	public void fieldsAreEditableOnlyForAWritablePropertyOfABean() throws Exception
	{
		UserParameter parameter=new UserParameter();
		parameter.setName("kind");
		LookupField<String> field=new LookupField<String>(new TextLookup(Collections.singleton("kind"), true));
		// The test expects the field to show kind but to stay disabled; binding the table to a
		// null bean leaves it disabled as well.
		new LookupAdapter(field).bind(parameter, "displayableName");
		assertEquals("kind", field.getValue());
		assertFalse(field.isEnabled());
		SetTable table=new SetTable(String.class);
		new SetAdapter(table).bind(null, "values");
		assertFalse(table.isEnabled());
	}

	@After
	public void closeWindows() throws Exception
	{
		// Disposes every window, including dialogs still open after a failed assertion, so the
		// next test starts with none showing.
		Ui.onEdt(() -> {
			for (Window window : Window.getWindows()) window.dispose();
			return null;
		});
	}

	private void open(Template template) throws Exception
	{
		// showDialog is given a modal dialog and may block, so it runs later on the event thread
		// and the test thread waits for the window instead.
		Ui.later(() -> {
			dialog=new TemplateDialog(new JPanel(), template);
			PluginUtils.showDialog(dialog, true, true);
		});
		window=Ui.dialog("Define Template");
	}

	/**
	 * Selects the tree node reached through the children with these user objects (a folder's text, a model object).
	 */
	private void select(Object... objects) throws Exception
	{
		Ui.onEdt(() -> {
			GenericTree tree=Ui.find(window, GenericTree.class, t -> true);
			GenericTreeNode node=(GenericTreeNode)tree.getModel().getRoot();
			// Each user object leads one level down, first a folder's text and then a model
			// object.
			for (Object object : objects) node=node.getChildNode(object);
			tree.setSelectionPath(GuiUtils.getPath(node));
			return null;
		});
	}

	/**
	 * Types the text into the first text field (a name); it reaches the template when the field loses the focus, the
	 * tree selection changes or on OK.
	 */
	private static void type(Container container, String text) throws Exception
	{
		Ui.onEdt(() -> {
			Ui.find(container, JTextField.class, f -> true).setText(text);
			return null;
		});
	}

	/**
	 * Waits for the details panel of the selected node.
	 */
	private <T extends Container> T details(Class<T> type) throws Exception
	{
		// Up to 50 tries 100 ms apart, about five seconds, before the test fails.
		for (int i=0; i<50; i++)
		{
			T panel=Ui.onEdt(() -> Ui.find(window, type, p -> true));
			if (panel!=null) return panel;
			Thread.sleep(100);
		}
		throw new AssertionError("No "+type.getSimpleName());
	}
}

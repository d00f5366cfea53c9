/*
 * Drives the plugin's settings page end to end with the Ui helpers. It copies, renames and deletes
 * templates, then builds parameter rows that first fail and then pass validation on Apply. After
 * Apply it checks what was written to the config folder, to the template manager and to the
 * NewGroup menu. Finally it removes a row, calls reset to bring back the applied state, and
 * cancels. The two tables are told apart only by whether their model is a PropertiesTableModel.
 */
package com.pelroza.generate;

import com.intellij.idea.Host;
import com.intellij.idea.Main;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.pelroza.generate.model.TemplateManager;
import com.pelroza.utils.gui.table.PropertiesTableModel;
import com.pelroza.utils.gui.table.SortableTable;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class ConfigurationPanelTest
{
	@ClassRule
	public static TemporaryFolder config=new TemporaryFolder();

	@Test
	public void settingsPageEditsTemplatesAndParametersAndApplies() throws Exception
	{
		// The config path has to be set before Host.start, so that templates are stored under the
		// temporary folder that the directory check after Apply lists.
		System.setProperty("idea.config.path", config.getRoot().getPath());
		Host.start();
		GeneratorPlugin plugin=Host.getComponent(GeneratorPlugin.class);
		Ui.later(() -> Main.showSettings(null));
		Dialog settings=Ui.dialog("Kiwi Generator");
		SortableTable templates=Ui.onEdt(() -> Ui.find(settings, SortableTable.class, t -> !(t.getModel() instanceof PropertiesTableModel)));
		SortableTable parameters=Ui.onEdt(() -> Ui.find(settings, SortableTable.class, t -> t.getModel() instanceof PropertiesTableModel));
		// names gives "no icon" for any row drawn without an icon, so this check also proves that
		// Bean is shown with one.
		assertEquals("[Bean]", names(templates));
		// Copy stays disabled until a template row is selected.
		assertFalse(Ui.toolbarButton(settings, "Copy Template").isEnabled());

		set(templates, 0, null);
		Ui.press(settings, "Copy Template");
		// Accepting the editor unchanged keeps the name generated for the copy.
		closeEditor(null);
		assertEquals("[Bean, Bean (2)]", names(templates));
		// A double click (click count 2) inside the first cell of row 0, which holds Bean, opens
		// that template's editor, and the editor then renames it to Zeta.
		Ui.later(() -> {
			Rectangle cell=templates.getCellRect(0, 0, true);
			templates.dispatchEvent(new MouseEvent(templates, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x+5, cell.y+5, 2, false, MouseEvent.BUTTON1));
		});
		closeEditor("Zeta");
		assertEquals("[Bean (2), Zeta]", names(templates));
		set(templates, 0, null);
		// Row 0 is now the copy, so only the renamed original remains.
		Ui.press(settings, "Delete Template");
		assertEquals("[Zeta]", names(templates));

		Ui.press(settings, "Create Parameter");
		// The value column of a new parameter stays read-only until the row has a name.
		assertFalse(Ui.onEdt(() -> parameters.isCellEditable(0, 1)));
		// An unnamed row makes Apply show this message box, and applyMessage closes the box and
		// returns its text.
		assertEquals("Missing name for parameter.", applyMessage(settings));
		set(parameters, 0, "x");
		assertTrue(Ui.onEdt(() -> parameters.isCellEditable(0, 1)));
		Ui.press(settings, "Create Parameter");
		set(parameters, 1, "x");
		assertEquals("Duplicate parameter 'x'.", applyMessage(settings));
		set(parameters, 1, "author");
		Ui.onEdt(() -> {
			parameters.setValueAt("Ann", 1, 1);
			return null;
		});
		// After the edits isModified turns true, and after Apply it turns false again.
		assertTrue(Ui.onEdt(plugin::isModified));
		Ui.click(settings, "Apply");
		assertFalse(Ui.onEdt(plugin::isModified));
		// Only Zeta.zip is left, so both the deleted copy and the old Bean archive are gone from
		// disk.
		assertEquals("[Zeta.zip]", Arrays.toString(new File(config.getRoot(), "pelroza/templates").list()));
		// x is stored with a null value because its value was never set.
		assertEquals("{author=Ann, x=null}", TemplateManager.getInstance().getParameters().toString());
		List<String> entries=new ArrayList<String>();
		for (AnAction action : ((DefaultActionGroup)ActionManager.getInstance().getAction("NewGroup")).getChildren(null))
			entries.add(action.getTemplatePresentation().getText());
		assertEquals("[Directory, Zeta]", entries.toString());

		set(parameters, 0, null);
		// Removing the selected first row leaves one row, until reset brings back both applied
		// parameters.
		Ui.press(settings, "Remove Parameter");
		assertEquals(1, (int)Ui.onEdt(parameters::getRowCount));
		Ui.onEdt(() -> {
			plugin.reset();
			return null;
		});
		assertEquals(2, (int)Ui.onEdt(parameters::getRowCount));
		assertFalse(Ui.onEdt(plugin::isModified));
		Ui.click(settings, "Cancel");
	}

	/**
	 * Selects the row; with a text, sets it as the row's name as the cell editor does.
	 */
	private static void set(JTable table, int row, String name) throws Exception
	{
		Ui.onEdt(() -> {
			table.setRowSelectionInterval(row, row);
			if (name!=null) table.setValueAt(name, row, 0);
			return null;
		});
	}

	/**
	 * Waits for the template editor. A non-null name replaces the text of the first text field
	 * before OK is pressed.
	 */
	private static void closeEditor(String name) throws Exception
	{
		Dialog editor=Ui.dialog("Define Template");
		if (name!=null) Ui.onEdt(() -> {
			Ui.find(editor, JTextField.class, f -> true).setText(name);
			return null;
		});
		Ui.click(editor, "OK");
	}

	private static String applyMessage(Dialog settings) throws Exception
	{
		Ui.click(settings, "Apply");
		return Ui.closeMessage("Cannot Save Settings");
	}

	/**
	 * Reads each row's name as it is rendered in column 0, using the label produced by the cell
	 * renderer.
	 */
	private static String names(JTable table) throws Exception
	{
		return Ui.onEdt(() -> {
			List<String> names=new ArrayList<String>();
			for (int row=0; row<table.getRowCount(); row++)
			{
				JLabel label=(JLabel)table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
				names.add(label.getIcon()!=null ? label.getText() : "no icon");
			}
			return names.toString();
		});
	}
}

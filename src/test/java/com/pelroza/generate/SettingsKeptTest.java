/*
 * Saves a parameter and edited template content, exits the host and starts it again with a fresh
 * TemplateManager. It then checks that both come back from disk unchanged.
 */
package com.pelroza.generate;

import com.intellij.idea.Host;
import com.intellij.idea.Main;
import com.pelroza.generate.model.TemplateFile;
import com.pelroza.generate.model.TemplateManager;
import com.pelroza.utils.gui.table.PropertiesTableModel;
import com.pelroza.utils.gui.table.SortableTable;

import java.awt.Dialog;
import java.lang.reflect.Field;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class SettingsKeptTest
{
	@ClassRule
	public static TemporaryFolder config=new TemporaryFolder();

	@Test
	public void staticParametersAndTemplatesSurviveExitAndStart() throws Exception
	{
		System.setProperty("idea.config.path", config.getRoot().getPath());
		Host.start();
		SortableTable parameters=openParameters();
		Dialog settings=Ui.dialog("Kiwi Generator");
		// Adds one parameter row through the model, then sets its name and value. OK applies the
		// change and closes the settings.
		Ui.onEdt(() -> {
			((PropertiesTableModel)parameters.getModel()).createRow();
			parameters.setValueAt("author", 0, 0);
			parameters.setValueAt("Ann", 0, 1);
			return null;
		});
		Ui.click(settings, "OK");
		assertFalse(Ui.onEdt(settings::isShowing));
		// a character whose bytes span the end of the first 1024 read
		String content="x".repeat(1023)+"\u00e9\u20ac";
		TemplateFile file=TemplateManager.getInstance().getTemplates().iterator().next().getFiles().get(0);
		file.setContent(content);
		// The changed content is saved explicitly before the host exits.
		TemplateManager.getInstance().save();
		Host.exit();

		// Clearing the private static instance field makes getInstance build a new manager after
		// the restart. The check then reads what was saved, not the objects still held in memory.
		Field instance=TemplateManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Host.start();
		assertEquals(content, TemplateManager.getInstance().getTemplates().iterator().next().getFiles().get(0).getContent());
		SortableTable shown=openParameters();
		assertEquals("author=Ann", Ui.onEdt(() -> shown.getValueAt(0, 0)+"="+shown.getValueAt(0, 1)));
		Ui.click(Ui.dialog("Kiwi Generator"), "Cancel");
	}

	private static SortableTable openParameters() throws Exception
	{
		Ui.later(() -> Main.showSettings(null));
		Dialog settings=Ui.dialog("Kiwi Generator");
		return Ui.onEdt(() -> Ui.find(settings, SortableTable.class, t -> t.getModel() instanceof PropertiesTableModel));
	}
}

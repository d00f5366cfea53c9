/*
 * Presses Help in the settings page and in the template editor, and checks the topic each one
 * requests. The editor's topic follows the tree selection, switching from template details to
 * property details.
 */
package com.pelroza.generate;

import com.intellij.idea.Host;
import com.intellij.idea.Main;
import com.intellij.idea.Services;
import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.UserParameter;
import com.pelroza.generate.model.ui.TemplateDialog;
import com.pelroza.utils.gui.tree.GenericTree;
import com.pelroza.utils.idea.PluginUtils;

import java.awt.Dialog;

import javax.swing.JPanel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class HelpTest
{
	@ClassRule
	public static TemporaryFolder config=new TemporaryFolder();

	@Test
	public void helpButtonsAskForTheirTopics() throws Exception
	{
		System.setProperty("idea.config.path", config.getRoot().getPath());
		Host.start();
		Ui.later(() -> Main.showSettings(null));
		Dialog settings=Ui.dialog("Kiwi Generator");
		assertEquals("KiwiGenerator.templates.overview", help(settings));

		Template template=new Template();
		UserParameter parameter=new UserParameter();
		template.addParameter(parameter);
		// A template with one parameter gives the editor's tree a second row to select.
		Ui.later(() -> PluginUtils.showDialog(new TemplateDialog(new JPanel(), template), true, true));
		Dialog editor=Ui.dialog("Define Template");
		assertEquals("KiwiGenerator.template.details", help(editor));
		GenericTree tree=Ui.onEdt(() -> Ui.find(editor, GenericTree.class, t -> true));
		Ui.onEdt(() -> {
			// Selecting row 1 switches the editor's Help to the property topic.
			tree.setSelectionRow(1);
			return null;
		});
		assertEquals("KiwiGenerator.property.details", help(editor));
		Ui.click(editor, "Cancel");
		Ui.click(settings, "Cancel");
	}

	/**
	 * Presses Help, closes the message it shows, and checks that the message names the same topic
	 * the help service recorded last.
	 */
	private static String help(Dialog dialog) throws Exception
	{
		Ui.click(dialog, "Help");
		String message=Ui.closeMessage("Help");
		assertEquals("Help topic: "+Services.Help.getLastTopic(), message);
		return Services.Help.getLastTopic();
	}
}

/*
 * Starts the host on an empty temporary config folder and checks what plugin start-up sets up.
 * That is the Bean template archive on disk, the template format and Type table editor
 * registrations, and one New menu entry per template. A second call to initializeActions must not
 * add duplicate entries.
 */
package com.pelroza.generate;

import com.intellij.idea.Host;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.pelroza.generate.formats.TemplateFormat;
import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.Type;
import com.pelroza.utils.format.FormatManager;
import com.pelroza.utils.gui.table.TableEditorFactory;
import com.pelroza.utils.gui.table.TableLookupEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class GeneratorPluginTest
{
	@ClassRule
	public static TemporaryFolder config=new TemporaryFolder();

	@Test
	public void startInstallsTheBeanTemplateAndOneNewEntryPerTemplate() throws Exception
	{
		System.setProperty("idea.config.path", config.getRoot().getPath());
		Host.start();
		assertTrue(new File(config.getRoot(), "pelroza/templates/Bean.zip").isFile());
		assertTrue(FormatManager.getInstance().getFormat(Template.class) instanceof TemplateFormat);
		assertTrue(TableEditorFactory.getInstance().getEditor(Type.class) instanceof TableLookupEditor);

		ActionManager manager=ActionManager.getInstance();
		DefaultActionGroup newGroup=(DefaultActionGroup)manager.getAction("NewGroup");
		assertEquals("[Directory, Bean]", texts(newGroup));
		// The Bean entry in the menu is the same action object that is registered under its id.
		assertSame(manager.getAction("KiwiCreate.Template.Bean"), newGroup.getChildren(null)[1]);
		GeneratorPlugin.initializeActions();
		assertEquals("[Directory, Bean]", texts(newGroup));
	}

	private static String texts(DefaultActionGroup group)
	{
		List<String> texts=new ArrayList<String>();
		// Reads each action's template presentation text, the label shown in the menu.
		for (AnAction action : group.getChildren(null)) texts.add(action.getTemplatePresentation().getText());
		return texts.toString();
	}
}

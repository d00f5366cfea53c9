/*
 * Exercises the New entries that the plugin builds for templates, against a temporary project
 * whose src/com/acme folder is usually the selection. One test builds a template with every kind
 * of parameter, fills in the parameter dialog, and checks validation and help. It then compares
 * the generated file with the expected expansion of each variable. Another test checks that
 * existing files are kept unless a template file allows overwriting, and a third checks when an
 * entry is enabled. All templates are added to the same TemplateManager instance, so entries from
 * earlier tests stay registered.
 */
package com.pelroza.generate;

import com.intellij.idea.Actions;
import com.intellij.idea.Host;
import com.intellij.idea.LocalFiles;
import com.intellij.idea.Services;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.TemplateFile;
import com.pelroza.generate.model.TemplateManager;
import com.pelroza.generate.model.Type;
import com.pelroza.generate.model.Types;
import com.pelroza.generate.model.UserParameter;
import com.pelroza.generate.model.UserType;
import com.pelroza.utils.gui.lookup.LookupField;
import com.pelroza.utils.gui.lookup.TextLookup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * New &gt; template on a folder of a project, through the IntelliJ IDEA stand-in.
 */
public class GenerateActionTest
{
	@ClassRule
	public static TemporaryFolder folder=new TemporaryFolder();
	private static File project;
	/**
	 * Because this folder lies under src, it maps to the package com.acme.
	 */
	private static File acme;

	@BeforeClass
	public static void start() throws Exception
	{
		System.setProperty("idea.config.path", folder.newFolder("config").getPath());
		Host.start();
		project=folder.newFolder("project");
		acme=new File(project, "src/com/acme");
		acme.mkdirs();
		// This static parameter is what $company expands to in the generated file.
		TemplateManager.getInstance().setParameters(Collections.singletonMap("company", "Acme Inc."));
	}

	@AfterClass
	public static void exit() throws Exception
	{
		Host.exit();
	}

	/**
	 * Disposes every window, so that a failed test leaves no dialog open for the next one.
	 */
	@After
	public void closeWindowsLeftByAFailure() throws Exception
	{
		Ui.onEdt(() -> {
			for (Window window : Window.getWindows()) window.dispose();
			return null;
		});
	}

	@Test
	public void generatesFilesFromTheParametersEnteredInTheDialog() throws Exception
	{
		Template template=template("Thing", false);
		// Person has a required name and is the type of the optional author group.
		UserType person=type(template, "Person", parameter("name", "String", true, false));
		UserType field=type(template, "Field", parameter("name", "String", true, false), parameter("type", "String", false, false));
		template.addParameter(parameter("name", "String", false, false));
		template.addParameter(parameter("title", "String", true, false));
		UserParameter kind=parameter("kind", "String", false, false);
		// kind is restricted to these two values, so typed text only yields a value when it
		// matches one of them.
		kind.setValues(new HashSet<String>(Arrays.asList("class", "interface")));
		kind.setRestricted(true);
		template.addParameter(kind);
		template.addParameter(parameter("flag", "Boolean", false, false));
		template.addParameter(parameter("count", "Integer", false, false));
		template.addParameter(parameter("ratio", "Decimal", false, false));
		template.addParameter(parameter("author", person, false, false));
		template.addParameter(parameter("fields", field, false, true));
		template.addParameter(parameter("tags", "String", false, true));
		// The file name and the content use the $data values, the $Selection facts about the
		// chosen folder, the static $company and the helper objects. $!f.type prints nothing for
		// an unset type, which is what produces "note:" in the expected output.
		TemplateFile file=file(template, "${data.name}.txt", "$data.name|$data.title|$data.kind|$data.flag|$data.count|$data.ratio|$data.author.name\n"
			+"#foreach($f in $data.fields)$f.name:$!f.type;#end|#foreach($t in $data.tags)$t;#end|"
			+"$Selection.directory|$Selection.package|$Selection.rootDirectory|$Selection.relativeSourcePath|"
			+"$Selection.project|$Selection.projectDirectory|$Selection.module|$Selection.moduleDirectory\n"
			+"$company|$Strings.capitalize($data.name)|$Dates.year|$System.get('java.version')|$Env.get('PATH')");
		// openEditor asks for the generated file to be opened, and the frame search at the end
		// checks that it was.
		file.setOpenEditor(true);
		Dialog dialog=run(template, acme);

		type(field(dialog, "name:"), "order");
		LookupField kindField=field(dialog, "kind:");
		// "x" matches neither value, so the field stays null, while "int" resolves to interface.
		type(kindField.getTextField(), "x");
		assertNull(kindField.getValue());
		type(kindField.getTextField(), "int");
		assertEquals("interface", kindField.getValue());
		// A lookup over the same values with restriction on returns exactly those values.
		assertEquals(kind.getValues(), new HashSet<String>(new TextLookup(kind.getValues(), true).getValues(null, null, false)));
		JCheckBox flag=field(dialog, "flag:");
		Ui.onEdt(() -> {
			flag.doClick();
			return null;
		});
		// count and ratio are formatted fields, and type commits their text.
		type(field(dialog, "count:"), "123456789");
		type(field(dialog, "ratio:"), "2.5");

		OptionalGroupPanel author=Ui.onEdt(() -> Ui.find(dialog, OptionalGroupPanel.class, p -> true));
		// Add followed by Remove leaves the optional group empty, and it is added again to hold
		// the author's name.
		Ui.press(author, "Add");
		Ui.press(author, "Remove");
		assertEquals(0, author.getElementsPanel().getComponentCount());
		Ui.press(author, "Add");

		GroupListPanel fields=Ui.onEdt(() -> Ui.find(dialog, GroupListPanel.class, p -> true));
		for (int i=0; i<3; i++) Ui.press(fields, "Add");
		assertEquals("[Field #1, Field #2, Field #3]", titles(fields));
		// Removing the first of three fields renumbers the titles, so the remaining two read Field
		// #1 and Field #2.
		Ui.press((Container)fields.getElementsPanel().getComponent(0), "Remove");
		assertEquals("[Field #1, Field #2]", titles(fields));
		GroupPanel first=(GroupPanel)fields.getElementsPanel().getComponent(0);
		GroupPanel second=(GroupPanel)fields.getElementsPanel().getComponent(1);
		type(field(first, "name:"), "id");
		type(field(first, "type:"), "int");

		PrimitiveListPanel tags=Ui.onEdt(() -> Ui.find(dialog, PrimitiveListPanel.class, p -> true));
		for (int i=0; i<3; i++) Ui.press(tags, "Add");
		type(field(tags, "#1:"), "a");
		type(field(tags, "#2:"), "b");
		type(field(tags, "#3:"), "c");
		// Removing the first tag moves b and c up, so #2 now holds c. Editing #2 to d later gives
		// "b;d;".
		Ui.press(tags, "Remove");
		assertEquals("c", ((JTextComponent)field(tags, "#2:")).getText());

		JTextComponent title=field(dialog, "title:");
		// The field is painted once before its background is read. At this point the title is
		// required and still empty.
		assertEquals(new Color(225, 255, 225), Ui.onEdt(() -> {
			title.paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
			return title.getBackground();
		}));
		Ui.click(dialog, "OK");
		// The title, the author's name and the second field's name are still empty, so OK is
		// refused and the dialog stays open.
		assertEquals("Missing required data.", Ui.closeMessage("Validation Error"));
		assertTrue(dialog.isShowing());
		Ui.click(dialog, "Help");
		Ui.closeMessage("Help");
		// Help requests the parameters topic, which the help service records.
		assertEquals("KiwiGenerator.parameters", Services.Help.getLastTopic());
		// edit does not send focus-lost events, so the second OK has to take these values straight
		// from the fields.
		edit(title, "Hello");
		edit(field(author, "name:"), "Ann");
		edit(field(second, "name:"), "note");
		edit(field(tags, "#2:"), "d");
		Ui.click(dialog, "OK");

		File order=new File(acme, "order.txt");
		// ${data.name} turns into order.txt inside the selected folder.
		assertEquals("Successfully created file '"+order.getAbsolutePath()+"'.", Ui.closeMessage("Result"));
		String src=new File(project, "src").getAbsolutePath();
		// The parts follow the content line by line: the folder path, its package, the src root
		// and the package path relative to it. The project and module names and folders coincide
		// here.
		assertEquals("order|Hello|interface|true|123456789|2.5|Ann\nid:int;note:;|b;d;|"
			+acme.getAbsolutePath()+"|com.acme|"+src+"|com"+File.separator+"acme|"
			+project.getName()+"|"+project.getAbsolutePath()+"|"+project.getName()+"|"+project.getAbsolutePath()+"\n"
			+"Acme Inc.|Order|"+Calendar.getInstance().get(Calendar.YEAR)+"|"+System.getProperty("java.version")+"|"+System.getenv("PATH"),
			new String(Files.readAllBytes(order.toPath())));
		Frame editor=Ui.onEdt(() -> {
			// The editor frame is identified by a title that ends in the generated file's name.
			for (Frame frame : Frame.getFrames()) if (frame.isShowing() && frame.getTitle().endsWith("order.txt")) return frame;
			return null;
		});
		assertNotNull("order.txt is not open in an editor", editor);
		Ui.onEdt(() -> {
			editor.dispose();
			return null;
		});
	}

	@Test
	public void skipsExistingFilesUnlessTheTemplateFileSaysOverwrite() throws Exception
	{
		// This template has no parameters, so run returns null and the files are generated at
		// once.
		Template template=template("Copies", false);
		file(template, "kept.txt", "new $Selection.file");
		file(template, "replaced.txt", "new $Selection.file").setOverwrite(true);
		File kept=new File(acme, "kept.txt");
		File replaced=new File(acme, "replaced.txt");
		Files.write(kept.toPath(), "old".getBytes());
		Files.write(replaced.toPath(), "old".getBytes());

		// Running on kept.txt makes $Selection.file expand to that name inside the overwritten
		// file.
		assertNull(run(template, kept));
		assertEquals("Skipped creation of file '"+kept.getAbsolutePath()+"' because it already exists.\n"
			+"Successfully created file '"+replaced.getAbsolutePath()+"'.", Ui.closeMessage("Result"));
		assertEquals("old", new String(Files.readAllBytes(kept.toPath())));
		assertEquals("new kept.txt", new String(Files.readAllBytes(replaced.toPath())));
	}

	@Test
	public void updateNeedsAFolderAndAProjectAndAPackageWhereTheTemplateRequiresASourceFolder() throws Exception
	{
		// plain does not need a source folder, while source does.
		AnAction plain=action(template("Anywhere", false));
		AnAction source=action(template("Sources", true));
		DataContext inPackage=LocalFiles.dataContext(project, acme, null);
		DataContext inProject=LocalFiles.dataContext(project, project, null);
		// These contexts hide either the selected file or the project from the package context.
		DataContext noFolder=id -> "virtualFile".equals(id) ? null : inPackage.getData(id);
		DataContext noProject=id -> "project".equals(id) ? null : inPackage.getData(id);

		assertEquals("[true, true]", enabled(inPackage, plain, source));
		// The project root is not inside a source folder, so only the plain entry is enabled
		// there.
		assertEquals("[true, false]", enabled(inProject, plain, source));
		assertEquals("[false, false]", enabled(noFolder, plain, source));
		assertEquals("[false, false]", enabled(noProject, plain, source));
	}

	/**
	 * Runs the template's New entry on the file; returns its parameter dialog, or null when it has no parameters.
	 */
	private static Dialog run(Template template, File file) throws Exception
	{
		// The update must leave the entry enabled before it is performed. perform goes through
		// Ui.later so that this thread can go on to wait for the parameter dialog.
		AnAction action=action(template);
		DataContext context=LocalFiles.dataContext(project, file, null);
		Presentation presentation=Actions.update(action, context, "MainMenu");
		assertTrue(presentation.isEnabled());
		Ui.later(() -> Actions.perform(action, context, presentation, "MainMenu"));
		return template.getParameters().isEmpty() ? null : Ui.dialog("Enter Template Parameters");
	}

	/**
	 * Adds the template and rebuilds the New entries, then returns the first entry whose label
	 * equals the template's name.
	 */
	private static AnAction action(Template template)
	{
		TemplateManager.getInstance().addTemplate(template);
		GeneratorPlugin.initializeActions();
		for (AnAction action : ((DefaultActionGroup)ActionManager.getInstance().getAction("NewGroup")).getChildren(null))
		{
			if (template.getName().equals(action.getTemplatePresentation().getText())) return action;
		}
		throw new AssertionError("No New entry "+template.getName());
	}

	/**
	 * Lists the enabled state of each action after an update in the given context.
	 */
	private static String enabled(DataContext context, AnAction... actions)
	{
		List<Boolean> enabled=new ArrayList<Boolean>();
		for (AnAction action : actions) enabled.add(Actions.update(action, context, "MainMenu").isEnabled());
		return enabled.toString();
	}

	/**
	 * Types the text into the field and leaves it, as the user does.
	 */
	private static void type(JTextComponent field, String text) throws Exception
	{
		Ui.onEdt(() -> {
			field.setText(text);
			if (field instanceof JFormattedTextField) ((JFormattedTextField)field).commitEdit();
			// commitEdit parses formatted fields. The focus-lost events reach the listeners
			// without moving real focus, so fields that commit when left take the text.
			for (FocusListener listener : field.getFocusListeners()) listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
			return null;
		});
	}

	/**
	 * Types the text into the field and stays in it, so that only OK can take it.
	 */
	private static void edit(JTextComponent field, String text) throws Exception
	{
		Ui.onEdt(() -> {
			field.setText(text);
			return null;
		});
	}

	/**
	 * The component right of the label.
	 */
	private static <T extends Component> T field(Container container, String label) throws Exception
	{
		return Ui.onEdt(() -> {
			JLabel found=Ui.find(container, JLabel.class, l -> label.equals(l.getText()));
			List<Component> siblings=Arrays.asList(found.getParent().getComponents());
			// The found label must have a following sibling. The cast to T is unchecked, so a
			// wrong target type only fails where the result is used.
			return (T)siblings.get(siblings.indexOf(found)+1);
		});
	}

	private static String titles(GroupListPanel panel)
	{
		List<String> titles=new ArrayList<String>();
		// Each group panel has a TitledBorder whose title is its "Field #n" heading.
		for (Component group : panel.getElementsPanel().getComponents()) titles.add(((TitledBorder)((JComponent)group).getBorder()).getTitle());
		return titles.toString();
	}

	private static Template template(String name, boolean requiresSourceFolder)
	{
		Template template=new Template();
		template.setName(name);
		template.setRequiresSourceFolder(requiresSourceFolder);
		return template;
	}

	private static UserType type(Template template, String name, UserParameter... parameters)
	{
		UserType type=new UserType();
		type.setName(name);
		for (UserParameter parameter : parameters) type.addParameter(parameter);
		template.addType(type);
		return type;
	}

	/**
	 * A parameter of a type given by name or a user type.
	 */
	private static UserParameter parameter(String name, Object type, boolean required, boolean collection)
	{
		UserParameter parameter=new UserParameter();
		parameter.setName(name);
		// A Type is used as given, and any other value must be a String name for Types.valueOf.
		parameter.setType(type instanceof Type ? (Type)type : Types.valueOf((String)type));
		parameter.setRequired(required);
		parameter.setCollection(collection);
		return parameter;
	}

	private static TemplateFile file(Template template, String fileName, String content)
	{
		TemplateFile file=new TemplateFile();
		file.setName(fileName);
		// The same text serves as the entry name and the output file name, which may contain
		// references such as ${data.name}.
		file.setFileName(fileName);
		file.setContent(content);
		template.addFile(file);
		return file;
	}
}

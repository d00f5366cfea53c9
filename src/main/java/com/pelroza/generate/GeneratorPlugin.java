/*
 * Acts as the IDE application component for the generator: it registers display formats and a
 * table cell editor for the model types, and puts one "new" action per template into the IDE's
 * NewGroup menu. It also serves as the settings page, passing every settings call to a
 * ConfigurationPanel that it creates on demand. Template parameters are saved and loaded as XML
 * "parameter" elements holding name and value pairs. initComponent sets up the formats before it
 * builds the actions. isModified, apply and reset rely on createComponent having run first.
 */
package com.pelroza.generate;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import com.pelroza.generate.formats.MethodFormat;
import com.pelroza.generate.formats.ParameterFormat;
import com.pelroza.generate.formats.TemplateFileFormat;
import com.pelroza.generate.formats.TemplateFormat;
import com.pelroza.generate.formats.TypeFormat;
import com.pelroza.generate.lookups.TypeLookup;
import com.pelroza.generate.model.Parameter;
import com.pelroza.generate.model.SystemMethod;
import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.TemplateFile;
import com.pelroza.generate.model.TemplateManager;
import com.pelroza.generate.model.Type;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.Utils;
import com.pelroza.utils.VersionInfo;
import com.pelroza.utils.format.FormatManager;
import com.pelroza.utils.gui.Icons;
import com.pelroza.utils.gui.table.TableEditorFactory;
import com.pelroza.utils.gui.table.TableLookupEditor;
import com.pelroza.utils.idea.PluginUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class GeneratorPlugin implements ApplicationComponent, Configurable, JDOMExternalizable
{
	/**
	 * Returns whatever instance of this class the running application has registered as a
	 * component.
	 */
	public static GeneratorPlugin getInstance() {
		return ApplicationManager.getApplication().getComponent(GeneratorPlugin.class);
	}

	/**
	 * Shared by all callers and built once, when the class loads, from the fully qualified name of
	 * the build class.
	 */
	private static VersionInfo versionInfo=new VersionInfo("com.pelroza.generate.Build");
	private ConfigurationPanel panel;

	public static VersionInfo getVersionInfo() {
		return versionInfo;
	}

	/**
	 * Registers one format per model class, plus the lookup editor used for Type cells in tables,
	 * then builds the template actions.
	 */
	public void initComponent() {
		FormatManager formatManager=FormatManager.getInstance();
		formatManager.setFormat(Template.class, new TemplateFormat());
		formatManager.setFormat(Parameter.class, new ParameterFormat());
		formatManager.setFormat(Type.class, new TypeFormat());
		formatManager.setFormat(TemplateFile.class, new TemplateFileFormat());
		formatManager.setFormat(SystemMethod.class, new MethodFormat());

		TableEditorFactory editorFactory=TableEditorFactory.getInstance();
		editorFactory.setEditor(Type.class, new TableLookupEditor(new TypeLookup()));

		initializeActions();
	}

	/**
	 * Public and static so it can be called again when the template list changes. It first removes
	 * and unregisters every action whose id starts with "KiwiCreate", so a second run does not
	 * register the same ids twice. It then adds the actions in sorted order, each anchored after
	 * the one before it. Example: with templates A and B, A goes after "NewDir" and B goes after
	 * "KiwiCreate.Template.A".
	 */
	public static void initializeActions() {
		ActionManager mgr=ActionManager.getInstance();
		DefaultActionGroup newGroup=(DefaultActionGroup)mgr.getAction("NewGroup");

		for(String actionId : mgr.getActionIds("KiwiCreate"))
		{
			AnAction anAction=mgr.getAction(actionId);
			newGroup.remove(anAction);
			mgr.unregisterAction(actionId);
		}

		String last="NewDir";
		for(Template template : Utils.sortedSet(TemplateManager.getInstance().getTemplates()))
		{
			AnAction generateAction=new GenerateAction(template);
			String id="KiwiCreate.Template."+template.getName();
			mgr.registerAction(id, generateAction, PluginId.getId("KiwiCreate"));
			newGroup.add(generateAction, new Constraints(Anchor.AFTER, last));
			// Moving the anchor to the id just added keeps the menu entries in the same order as
			// the sorted set.
			last=id;
		}
	}

	public void disposeComponent() {
	}

	public String getComponentName() {
		return "KiwiGenerator";
	}

	public String getDisplayName() {
		return "Kiwi Generator";
	}

	public Icon getIcon() {
		return Icons.getIcon("application");
	}

	public @Nullable
	@NonNls
	String getHelpTopic() {
		return "KiwiGenerator.templates.overview";
	}

	public JComponent createComponent() {
		panel=new ConfigurationPanel();
		return panel;
	}

	/**
	 * panel is null before createComponent and after disposeUIResources, so this method, apply and
	 * reset may only run while the page is open.
	 */
	public boolean isModified() {
		return panel.isModified();
	}

	public void apply() throws ConfigurationException {
		panel.apply();
	}

	public void reset() {
		panel.reset();
	}

	/**
	 * Clearing the field means the next createComponent builds a fresh panel instead of reusing
	 * one that has been disposed.
	 */
	public void disposeUIResources() {
		if (panel!=null) panel.dispose();
		panel=null;
	}

	/**
	 * Collects name and value pairs from the "parameter" children and replaces the whole parameter
	 * map in TemplateManager with them. Entries with an empty name are skipped. A missing value
	 * becomes the null default passed in, and when a name appears twice the later entry wins.
	 */
	public void readExternal(Element element) throws InvalidDataException {
		List paramList=element.getChildren("parameter");
		if (paramList!=null)
		{
			Map<String,String> parameters=new HashMap<String,String>();
			for(Iterator iterator=paramList.iterator(); iterator.hasNext();)
			{
				Element e=(Element)iterator.next();
				String name=PluginUtils.getString(e, "name", null);
				if (!StringUtils.isEmpty(name))
				{
					String value=PluginUtils.getString(e, "value", null);
					parameters.put(name, value);
				}
			}
			TemplateManager.getInstance().setParameters(parameters);
		}
	}

	/**
	 * Mirror of readExternal: writes one "parameter" element per map entry. When the map is null,
	 * nothing is written.
	 */
	public void writeExternal(Element element) throws WriteExternalException {
		Map<String,String> parameters=TemplateManager.getInstance().getParameters();
		if (parameters!=null)
		{
			for(Map.Entry<String,String> entry : parameters.entrySet())
			{
				Element e=new Element("parameter");
				PluginUtils.setValue(e, "name", entry.getKey());
				PluginUtils.setValue(e, "value", entry.getValue());
				element.addContent(e);
			}
		}
	}
}

/*
 * Tests how TemplateManager installs, saves and reads back templates below the folder named by the
 * idea.config.path system property, and how XMLHandler resolves ids across streams. The property
 * points at one temporary folder for the whole class, so all tests share that folder and the
 * manager's singleton. reload clears the private static instance field by reflection, so that the
 * next getInstance builds a new manager that reads back what save wrote. xml writes a template to
 * a UTF-8 string, so that two templates can be compared as a whole.
 */
package com.pelroza.generate.model;

import com.pelroza.utils.xml.XMLHandler;
import com.pelroza.utils.xml.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class TemplateManagerTest
{
	@ClassRule
	public static TemporaryFolder config=new TemporaryFolder();

	/**
	 * Runs once before any test asks for TemplateManager.getInstance, so that every manager works
	 * below the temporary folder.
	 */
	@BeforeClass
	public static void setConfigPath()
	{
		System.setProperty("idea.config.path", config.getRoot().getPath());
	}

	@Test
	public void installsTheBeanTemplateAndReadsItBackEqual() throws Exception
	{
		// The test expects the first manager to install the built-in Bean template as Bean.zip
		// below pelroza/templates in the config folder.
		Template bean=getTemplate(TemplateManager.getInstance(), "Bean");
		assertTrue(new File(config.getRoot(), "pelroza/templates/Bean.zip").isFile());
		assertTrue(bean.isRequiresSourceFolder());
		UserType property=bean.getTypes().get(0);
		assertEquals("Property", property.getName());
		assertEquals("name", property.getParameters().get(0).getName());
		assertEquals("String", property.getParameters().get(1).getDefaultValue());
		UserParameter properties=bean.getParameters().get(1);
		assertSame(property, properties.getType());
		assertTrue(properties.isCollection());
		assertTrue(bean.getParameters().get(0).isRequired());
		TemplateFile file=bean.getFiles().get(0);
		assertEquals("${data.name}.java", file.getFileName());
		assertTrue(file.isOpenEditor());
		assertTrue(file.getContent().contains("public class $data.name"));

		// Saving and reloading must give the same XML and the same file content, and must leave no
		// file below the config folder held open by this process.
		TemplateManager.getInstance().save();
		Template reread=getTemplate(reload(), "Bean");
		assertEquals(xml(bean), xml(reread));
		assertEquals(file.getContent(), reread.getFiles().get(0).getContent());
		assertEquals("[]", openFiles(config.getRoot()).toString());
	}

	@Test
	public void aSecondStreamDoesNotSeeTheIdsOfTheFirst() throws Exception
	{
		// User type names are ids in the types space, and Integer is registered there as a static
		// id object, while String is not.
		XMLHandler handler=new XMLHandler();
		handler.addTagMapping("template", Template.class);
		handler.addTagMapping("parameter", UserParameter.class);
		handler.addTagMapping("userType", UserType.class);
		handler.addIdAttribute("userType", "name", "types");
		handler.addRefAttribute("parameter", "type", "types");
		handler.addStaticIdObject("types", "Integer", Types.valueOf("Integer"));
		String first="<template><userType name='Line'/><parameter name='a' type='Line'/></template>";
		String second="<template><parameter name='b' type='Line'/><parameter name='c' type='Integer'/></template>";
		handler.loadStream(new ByteArrayInputStream(first.getBytes("UTF-8")));
		Template template=(Template)handler.loadStream(new ByteArrayInputStream(second.getBytes("UTF-8")));
		// The second stream refers to Line, which only the first stream defines; the test expects
		// that parameter to end up with the String type instead of the first stream's Line.
		assertSame(Types.valueOf("String"), template.getParameters().get(0).getType());
		assertSame(Types.valueOf("Integer"), template.getParameters().get(1).getType());
	}

	@Test
	public void readsUserTypesReferencedBeforeTheirDefinition() throws Exception
	{
		Template template=new Template();
		template.setName("Order");
		template.setDescription("An order\nwith lines.");
		UserType line=new UserType();
		line.setName("Line");
		UserType product=new UserType();
		product.setName("Product");
		template.addType(line);
		template.addType(product);
		// Line refers to Product, which comes after it in the type list, so reading back has to
		// resolve a reference that appears before its definition.
		line.addParameter(parameter("product", product));
		UserParameter code=parameter("code", Types.valueOf("String"));
		// Values with markup characters and surrounding blanks check that writing and reading keep
		// them exactly.
		code.setValues(new HashSet<String>(Arrays.asList("A <1>", " B ")));
		code.setRestricted(true);
		product.addParameter(code);
		UserParameter lines=parameter("lines", line);
		lines.setCollection(true);
		template.addParameter(lines);
		TemplateManager.getInstance().addTemplate(template);
		TemplateManager.getInstance().save();

		Template reread=getTemplate(reload(), "Order");
		UserType rereadLine=reread.getTypes().get(0);
		assertSame(reread.getTypes().get(1), rereadLine.getParameters().get(0).getType());
		assertSame(rereadLine, reread.getParameters().get(0).getType());
		assertEquals(code.getValues(), reread.getTypes().get(1).getParameters().get(0).getValues());
		assertEquals(xml(template), xml(reread));
	}

	private static UserParameter parameter(String name, Type type)
	{
		UserParameter parameter=new UserParameter();
		parameter.setName(name);
		parameter.setType(type);
		return parameter;
	}

	private static TemplateManager reload() throws Exception
	{
		// Setting the singleton field to null makes getInstance create a new manager, which has to
		// read the templates back from disk.
		Field instance=TemplateManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return TemplateManager.getInstance();
	}

	private static Template getTemplate(TemplateManager manager, String name)
	{
		for (Template template : manager.getTemplates())
		{
			if (name.equals(template.getName())) return template;
		}
		throw new AssertionError("No template "+name);
	}

	/**
	 * The files below the folder that this process holds open.
	 */
	private static List<Path> openFiles(File folder) throws Exception
	{
		List<Path> open=new ArrayList<Path>();
		Path real=folder.toPath().toRealPath();
		// Each entry of /proc/self/fd is a symbolic link to something this process holds open, so
		// this only works where that folder exists, as on Linux.
		for (File descriptor : new File("/proc/self/fd").listFiles())
		{
			Path target=Files.isSymbolicLink(descriptor.toPath()) ? Files.readSymbolicLink(descriptor.toPath()) : null;
			// The folder's real path resolves any links in the temporary path, so it can be
			// compared with the resolved targets of the descriptor links.
			if (target!=null && target.startsWith(real)) open.add(target);
		}
		return open;
	}

	private static String xml(Template template) throws Exception
	{
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		XMLWriter writer=new XMLWriter(out, null);
		template.writeXML(writer);
		writer.flush();
		return out.toString("UTF-8");
	}
}

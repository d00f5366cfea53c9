/*
 * Tests Template.validate, which throws a RuntimeException whose message names the first problem
 * it finds, and Template.copy. assertInvalid fails when validate returns normally and otherwise
 * compares the message, so each step of validateNamesWhatIsWrong fixes one problem and then checks
 * for the next.
 */
package com.pelroza.generate.model;

import org.junit.Test;

import static org.junit.Assert.*;

public class TemplateTest
{
	@Test
	public void validateNamesWhatIsWrong()
	{
		Template template=new Template();
		// A template with no name is reported first; once it has a name and nothing else, validate
		// passes.
		assertInvalid(template, "Missing template name.");
		template.setName("T");
		template.validate();

		UserParameter parameter=new UserParameter();
		template.addParameter(parameter);
		assertInvalid(template, "Missing parameter name.");
		parameter.setName("x y");
		assertInvalid(template, "Name of parameter 'x y' is no Java identifier.");
		parameter.setName("x");
		// A restricted parameter needs values, and this one has none.
		parameter.setRestricted(true);
		assertInvalid(template, "No values defined for restricted parameter.");
		parameter.setRestricted(false);

		UserType type=new UserType();
		type.setName("Group");
		template.addType(type);
		// A user type without parameters is invalid; twin then gets the same parameter object, so
		// the only thing left to report is the duplicate type name.
		assertInvalid(template, "Type doesn't contain any parameters.");
		type.addParameter(parameter);
		UserType twin=new UserType();
		twin.setName("Group");
		twin.addParameter(parameter);
		template.addType(twin);
		assertInvalid(template, "Duplicate user type 'Group'.");
		template.removeType(twin);

		TemplateFile file=new TemplateFile();
		file.setName("A.java");
		template.addFile(file);
		// The file has a name but no file name pattern yet.
		assertInvalid(template, "Missing file name pattern for template file 'A.java'.");
		file.setFileName("A.java");
		// The copy has the same name as the file, which validate reports as a duplicate.
		template.addFile(file.copy());
		assertInvalid(template, "Duplicate template file 'A.java'.");
	}

	@Test
	public void copyIsIndependentAndUsesItsOwnTypes()
	{
		Template template=new Template();
		template.setName("T");
		template.setRequiresSourceFolder(true);
		UserType type=new UserType();
		type.setName("Group");
		template.addType(type);
		UserParameter parameter=new UserParameter();
		parameter.setName("group");
		parameter.setType(type);
		template.addParameter(parameter);
		TemplateFile file=new TemplateFile();
		file.setContent("content");
		template.addFile(file);

		Template copy=template.copy();
		assertTrue(copy.isRequiresSourceFolder());
		// The copy's parameter points to the copy's own type and not to the original type object.
		assertSame(copy.getTypes().get(0), copy.getParameters().get(0).getType());
		assertNotSame(type, copy.getTypes().get(0));

		// Changing names, content and the parameter list of the copy must leave the original
		// template unchanged.
		copy.getTypes().get(0).setName("Other");
		copy.getParameters().get(0).setName("other");
		copy.getFiles().get(0).setContent("changed");
		copy.removeParameter(copy.getParameters().get(0));
		assertEquals("Group", type.getName());
		assertEquals("group", parameter.getName());
		assertEquals("content", file.getContent());
		assertEquals(1, template.getParameters().size());
	}

	private static void assertInvalid(Template template, String message)
	{
		try
		{
			template.validate();
			fail("valid: "+message);
		}
		catch (RuntimeException e)
		{
			assertEquals(message, e.getMessage());
		}
	}
}

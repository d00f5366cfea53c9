/*
 * Tests the beans that a template's dyna class creates. Each test adds parameters to a fresh
 * template that already holds the user type Group, builds a bean through
 * createDynaClass().newInstance(), and checks its starting values and what isValid reports. JUnit
 * builds a new instance for every test method, so no test sees the parameters of another.
 */
package com.pelroza.generate.model;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class ParameterBeanTest
{
	private Template template=new Template();
	private UserType group=new UserType();

	/**
	 * Group has one required, non-collection label parameter, so a Group bean passes isValid only
	 * once its label is set.
	 */
	public ParameterBeanTest()
	{
		group.setName("Group");
		group.addParameter(parameter("label", "String", true, false));
		template.addType(group);
	}

	@Test
	public void newInstanceSetsDefaultsAndRequiredGroups() throws Exception
	{
		UserParameter count=parameter("count", "Integer", false, false);
		count.setDefaultValue(3);
		template.addParameter(count);
		template.addParameter(parameter("names", "String", false, true));
		template.addParameter(typed(parameter("required", null, true, false), group));
		template.addParameter(typed(parameter("optional", null, false, false), group));
		template.addParameter(typed(parameter("requiredList", null, true, true), group));
		template.addParameter(typed(parameter("optionalList", null, false, true), group));

		// The test expects a default value to be taken over, a plain list to start empty, a
		// required group to get a child bean, an optional group to stay null, a required list of
		// groups to start with one element and an optional list with none.
		ParameterBean bean=newBean();
		assertEquals(3, bean.get("count"));
		assertTrue(((List)bean.get("names")).isEmpty());
		assertTrue(bean.get("required") instanceof ParameterBean);
		assertNull(bean.get("optional"));
		assertEquals(1, ((List)bean.get("requiredList")).size());
		assertTrue(((List)bean.get("optionalList")).isEmpty());
	}

	@Test
	public void isValidNeedsRequiredValuesAlsoInGroupsAndLists() throws Exception
	{
		template.addParameter(parameter("name", "String", true, false));
		template.addParameter(parameter("values", "Integer", true, true));
		template.addParameter(typed(parameter("optional", null, false, false), group));
		template.addParameter(typed(parameter("groups", null, false, true), group));
		ParameterBean bean=newBean();
		// An empty string counts as missing for a required parameter, so the bean stays invalid
		// even though the required list already holds one element.
		bean.set("name", "");
		((List)bean.get("values")).add(1);
		assertFalse(bean.isValid());
		bean.set("name", "n");
		assertTrue(bean.isValid());

		// A group value set later is checked as well: the child's unset label makes the whole bean
		// invalid, although optional itself is not required.
		ParameterBean child=(ParameterBean)group.createDynaClass().newInstance();
		bean.set("optional", child);
		assertFalse(bean.isValid());
		child.set("label", "l");
		assertTrue(bean.isValid());

		// Each element of a group list is checked in the same way, so one element without a label
		// makes the bean invalid.
		ParameterBean element=(ParameterBean)group.createDynaClass().newInstance();
		((List)bean.get("groups")).add(element);
		assertFalse(bean.isValid());
		element.set("label", "l");
		assertTrue(bean.isValid());

		((List)bean.get("values")).clear();
		assertFalse(bean.isValid());
	}

	private ParameterBean newBean() throws Exception
	{
		return (ParameterBean)template.createDynaClass().newInstance();
	}

	/**
	 * A null type leaves the parameter's type unset, so that typed can give it a user type
	 * afterwards.
	 */
	private static UserParameter parameter(String name, String type, boolean required, boolean collection)
	{
		UserParameter parameter=new UserParameter();
		parameter.setName(name);
		if (type!=null) parameter.setType(Types.valueOf(type));
		parameter.setRequired(required);
		parameter.setCollection(collection);
		return parameter;
	}

	private static UserParameter typed(UserParameter parameter, Type type)
	{
		parameter.setType(type);
		return parameter;
	}
}

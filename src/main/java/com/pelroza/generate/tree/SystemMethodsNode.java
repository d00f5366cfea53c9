/*
 * Lists the built-in functions a template can call, under a bold "Predefined Methods" folder. The
 * content is fixed. loadChildren builds the categories Dates, Env, Strings and System, each
 * holding TreeNodeLeaf children that wrap a SystemMethod with its name, description and typed
 * SystemParameter entries. Nothing listens to a model, so this subtree changes only when this code
 * changes.
 */
package com.pelroza.generate.tree;

import com.pelroza.generate.model.SystemMethod;
import com.pelroza.generate.model.SystemParameter;
import com.pelroza.generate.model.Type;
import com.pelroza.generate.model.Types;
import com.pelroza.utils.gui.tree.GenericTreeNode;
import com.pelroza.utils.gui.tree.TreeNodeLeaf;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JTree;

public class SystemMethodsNode extends GenericTreeNode<String>
{
	public SystemMethodsNode()
	{
		super("Predefined Methods");
	}

	public Vector<GenericTreeNode> loadChildren()
	{
		Vector<GenericTreeNode> list=super.loadChildren();
		// The String and Integer types are looked up once by name and shared by every parameter
		// description below.
		Type st=Types.valueOf("String");
		Type it=Types.valueOf("Integer");

		// The label becomes the category's user object, and the leaves after it become its
		// children.
		list.add(new GenericTreeNode("Dates",
										new TreeNodeLeaf(
											new SystemMethod("date", "Returns the current date formatted with the given pattern.",
																new SystemParameter("pattern", "The formatting pattern like supported by java.text.SimpleDateFormat.", st))
										)));

		// "get" appears under both Env and System, and only the category tells the
		// environment-variable lookup apart from the system-property lookup.
		list.add(new GenericTreeNode("Env",
										new TreeNodeLeaf(
											new SystemMethod("get", "Returns the given environment variable.",
																new SystemParameter("variable", "The name of the environment variable.", st))
										)));

		list.add(new GenericTreeNode("Strings",
										new TreeNodeLeaf(
											new SystemMethod("capitalize", "Change the first letter into upper case.",
																new SystemParameter("value", "The string to be modified.", st))
										),
										new TreeNodeLeaf(
											new SystemMethod("decapitalize", "Change the first letter into lower case.",
																new SystemParameter("value", "The string to be modified.", st))
										),
										new TreeNodeLeaf(
											new SystemMethod("fillLeft", "Prepends the given string to the given baseString until it has at least the given length.",
																new SystemParameter("baseString", "The starting string.", st),
																new SystemParameter("string", "The string which is prepended to be baseString.", st),
																new SystemParameter("length", "The length of the returned string.", it))
										),
										new TreeNodeLeaf(
											new SystemMethod("fillRight", "Appends the given string to the given baseString until it has at least the given length.",
																new SystemParameter("baseString", "The starting string.", st),
																new SystemParameter("string", "The string which is appended to the baseString.", st),
																new SystemParameter("length", "The length of the returned string.", it))
										),
										new TreeNodeLeaf(
											new SystemMethod("formatJavaIdentifier", "Formats the given value as a displayable string. "
														+ "'aJavaProperty' will be changed to 'A Java Property'.",
																new SystemParameter("value", "The string to be modified.", st))
										)));

		list.add(new GenericTreeNode("System",
										new TreeNodeLeaf(
											new SystemMethod("get", "Returns the given system property.",
																new SystemParameter("property", "The name of the property.", st))
										)));
		return list;
	}

	public Font getFont(JTree tree)
	{
		return tree.getFont().deriveFont(Font.BOLD);
	}
}

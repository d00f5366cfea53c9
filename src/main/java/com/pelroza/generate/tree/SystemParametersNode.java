/*
 * Lists the built-in values a template can refer to, under a bold "Predefined Parameters" folder.
 * loadChildren builds two fixed categories, Dates and Selection. Their TreeNodeLeaf children each
 * wrap a SystemParameter with a name, a description and a String or Integer type. Nothing listens
 * to a model, so the list is static.
 */
package com.pelroza.generate.tree;

import com.pelroza.generate.model.SystemParameter;
import com.pelroza.generate.model.Type;
import com.pelroza.generate.model.Types;
import com.pelroza.utils.gui.tree.GenericTreeNode;
import com.pelroza.utils.gui.tree.TreeNodeLeaf;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JTree;

public class SystemParametersNode extends GenericTreeNode<String>
{
	public SystemParametersNode()
	{
		super("Predefined Parameters");
	}

	public Vector<GenericTreeNode> loadChildren()
	{
		Vector<GenericTreeNode> list=super.loadChildren();
		// Day, month and year use the Integer type, while today and every Selection entry use
		// String.
		Type st=Types.valueOf("String");
		Type it=Types.valueOf("Integer");
		list.add(new GenericTreeNode("Dates",
										new TreeNodeLeaf(new SystemParameter("day", "Current day (1..31)", it)),
										new TreeNodeLeaf(new SystemParameter("month", "Current month (January=1, February=2,...)", it)),
										new TreeNodeLeaf(new SystemParameter("today", "Current date in the current locale default format", st)),
										new TreeNodeLeaf(new SystemParameter("year", "Current year (2006)", it))));
		// Going by their descriptions, these entries describe the selected item and the package,
		// module, source root and project that contain it.
		list.add(new GenericTreeNode("Selection",
										new TreeNodeLeaf(new SystemParameter("directory", "The directory of the selected item.", st)),
										new TreeNodeLeaf(new SystemParameter("file", "The file name of the selected item.", st)),
										new TreeNodeLeaf(new SystemParameter("module", "The module name of the selected item.", st)),
										new TreeNodeLeaf(new SystemParameter("moduleDirectory", "The path containing the module file of the selected item.", st)),
										new TreeNodeLeaf(new SystemParameter("package", "The package of the selected item.", st)),
										new TreeNodeLeaf(new SystemParameter("project", "The name of the project.", st)),
										new TreeNodeLeaf(new SystemParameter("projectDirectory", "The path containing the project file.", st)),
										new TreeNodeLeaf(new SystemParameter("rootDirectory", "The root source path containing the selected item.", st)),
										new TreeNodeLeaf(new SystemParameter("relativeSourcePath", "The relative path of the source root directory to the directory of the selected item.", st))));
		return list;
	}

	public Font getFont(JTree tree)
	{
		return tree.getFont().deriveFont(Font.BOLD);
	}
}

/*
 * Display format for TemplateFile objects. canFormat accepts TemplateFile and its subclasses but
 * not a null class, and format shows the file's name, or "<Unnamed File>" when it is empty. Other
 * values fall back to DefaultObjectFormat.
 */
package com.pelroza.generate.formats;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.pelroza.generate.model.TemplateFile;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.format.DefaultObjectFormat;

import javax.swing.Icon;

public class TemplateFileFormat extends DefaultObjectFormat
{
	public TemplateFileFormat()
	{
		super("Default");
	}

	public boolean canFormat(Class aClass)
	{
		return aClass!=null && TemplateFile.class.isAssignableFrom(aClass);
	}

	public String format(Object value)
	{
		if (value instanceof TemplateFile)
		{
			String name=((TemplateFile)value).getName();
			if (StringUtils.isEmpty(name)) return "<Unnamed File>";
			return name;
		}
		return super.format(value);
	}

	public Icon getIcon(Object value)
	{
		if (value instanceof TemplateFile)
		{
			TemplateFile templateFile=(TemplateFile)value;
			String name=templateFile.getName();
			if (name!=null)
			{
				// IntelliJ picks the file type from the name, so the icon follows the file's
				// extension. A null name, or a value that is not a TemplateFile, gets the default
				// icon.
				FileType fileType=FileTypeManager.getInstance().getFileTypeByFileName(name);
				return fileType.getIcon();
			}
		}
		return super.getIcon(value);
	}
}

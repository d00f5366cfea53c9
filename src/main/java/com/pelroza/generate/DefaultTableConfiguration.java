package com.pelroza.generate;

import com.pelroza.utils.gui.table.TableConfiguration;

/**
 * Configuration of one of the plug-in's tables; the columns keep their widths unless {@link #setSupportWidths} is
 * set to false.
 */
public class DefaultTableConfiguration implements TableConfiguration
{
	private String name;
	/**
	 * Defaults to true; both tables in ConfigurationPanel turn it off.
	 */
	private boolean supportWidths=true;

	/**
	 * name identifies the table, e.g. "templates" or "parameters".
	 */
	public DefaultTableConfiguration(String name)
	{
		this.name=name;
	}

	public String getName()
	{
		return name;
	}

	public boolean isSupportWidths()
	{
		return supportWidths;
	}

	public void setSupportWidths(boolean supportWidths)
	{
		this.supportWidths=supportWidths;
	}
}

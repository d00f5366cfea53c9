/*
 * Error handler that reports problems using the version info from GeneratorPlugin.
 */
package com.pelroza.generate;

import com.pelroza.utils.VersionInfo;
import com.pelroza.utils.idea.PluginErrorHandler;

public class ErrorReporter extends PluginErrorHandler
{
	@Override
	public VersionInfo getVersionInfo()
	{
		return GeneratorPlugin.getVersionInfo();
	}
}

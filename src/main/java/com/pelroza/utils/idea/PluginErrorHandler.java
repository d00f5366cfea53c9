/*
 * Builds a plain-text error report from IDE logging events, copies it to the system clipboard and
 * tells the user so in a message dialog. Subclasses supply the plug-in's name and version through
 * getVersionInfo.
 */
package com.pelroza.utils.idea;

import com.intellij.openapi.diagnostic.ErrorReportSubmitter;
import com.intellij.openapi.diagnostic.IdeaLoggingEvent;
import com.intellij.openapi.diagnostic.SubmittedReportInfo;
import com.pelroza.utils.VersionInfo;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JOptionPane;

/**
 * Composes an error report of the plug-in and puts it on the clipboard, ready to be sent to the author.
 */
public abstract class PluginErrorHandler extends ErrorReportSubmitter
{
	public abstract VersionInfo getVersionInfo();

	public String getReportActionText()
	{
		return "Copy Report to Clipboard";
	}

	public SubmittedReportInfo submit(IdeaLoggingEvent[] events, Component parentComponent)
	{
		VersionInfo versionInfo=getVersionInfo();
		StringBuilder report=new StringBuilder();
		// The first line holds the plug-in name and version. Each event then adds a blank line,
		// its message and its throwable text.
		report.append(versionInfo.getName()).append(' ').append(versionInfo.getVersion()).append('\n');
		for (IdeaLoggingEvent event : events)
		{
			report.append('\n').append(event.getMessage()).append('\n').append(event.getThrowableText()).append('\n');
		}
		// The null owner means no callback is made when another application later takes over the
		// clipboard.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(report.toString()), null);
		JOptionPane.showMessageDialog(parentComponent, "The error report is on the clipboard, ready to be sent to the author of "+versionInfo.getName()+".", "Error Report", JOptionPane.INFORMATION_MESSAGE);
		// Nothing is sent anywhere, so the report carries no URL or link text and is only marked
		// as a new issue.
		return new SubmittedReportInfo(null, null, SubmittedReportInfo.SubmissionStatus.NEW_ISSUE);
	}
}

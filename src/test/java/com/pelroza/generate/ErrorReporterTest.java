/*
 * Raises an exception through the host's error dialog and copies the report. It then checks the
 * confirmation message and the report text that lands on the system clipboard.
 */
package com.pelroza.generate;

import com.intellij.idea.Host;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class ErrorReporterTest
{
	@ClassRule
	public static TemporaryFolder config=new TemporaryFolder();

	@Test
	public void errorDialogPutsTheReportOnTheClipboard() throws Exception
	{
		System.setProperty("idea.config.path", config.getRoot().getPath());
		Host.start();
		Host.showError(new IllegalStateException("broken template"));
		Ui.click(Ui.dialog("IDE Fatal Errors"), "Copy Report to Clipboard");
		assertTrue(Ui.closeMessage("Error Report").contains("Kiwi Generator"));
		String report=(String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		// The report starts with the plugin's name and version line, followed by the exception
		// text and a stack frame from this test.
		assertTrue(report, report.startsWith("Kiwi Generator 1.0\n"));
		assertTrue(report, report.contains("java.lang.IllegalStateException: broken template"));
		assertTrue(report, report.contains("at "+ErrorReporterTest.class.getName()));
	}
}

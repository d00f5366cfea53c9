/*
 * Tests that a SetTable's model shows its set as sorted rows with an extra input row always last,
 * adds values typed into that row, and removes a value that is set to null.
 */
package com.pelroza.utils.gui.table;

import java.util.Arrays;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.*;

public class SetTableModelTest
{
	private SetTable table=new SetTable(String.class);
	private SetTableModel model=(SetTableModel)table.getModel();

	@Test
	public void sortsValuesAndKeepsTheInputRowLast()
	{
		model.setSet(new HashSet<String>(Arrays.asList("b", "C", "a")));
		// The expected "a", "b", "C" order treats case as equal, and a second sort on the same
		// column reverses it.
		model.sortByColumn(0);
		assertColumn("a", "b", "C", null);
		model.sortByColumn(0);
		assertColumn("C", "b", "a", null);
	}

	@Test
	public void inputRowAddsNewValuesAndAnEmptiedValueIsRemoved() throws Exception
	{
		model.setSet(new HashSet<String>(Arrays.asList("a")));
		table.setValueAt("b", 1, 0);
		table.setValueAt("a", 1, 0);
		// An empty task run and waited on lets anything the edits queued on the Swing event thread
		// finish before the rows are checked.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
		assertColumn("a", "b", null);

		table.setValueAt("b", 0, 0);
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), model.getSet());
		// Nulling row 0 removes "a", leaving "b" and the input row.
		table.setValueAt(null, 0, 0);
		assertColumn("b", null);
	}

	private void assertColumn(String... values)
	{
		assertEquals(values.length, model.getRowCount());
		for (int i=0; i<values.length; i++) assertEquals(values[i], model.getValueAt(i, 0));
	}
}

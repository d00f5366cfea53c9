/*
 * Settings panel that edits the templates and static parameters held by TemplateManager. On
 * creation it loads copies of the manager's templates into one sortable table and the manager's
 * parameter map into another. Toolbar actions and double-click editing change only these tables
 * and set the modified flag. apply() checks the parameters, replaces the manager's parameters and
 * templates with the table contents, saves, re-initializes the plugin actions and then reloads
 * through reset(). reset() also throws away unsaved edits.
 */
package com.pelroza.generate;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.options.ConfigurationException;
import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.TemplateManager;
import com.pelroza.generate.model.ui.TemplateDialog;
import com.pelroza.utils.ListenerSupport;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.gui.Icons;
import com.pelroza.utils.gui.table.DefaultSortableTableModel;
import com.pelroza.utils.gui.table.PropertiesTableModel;
import com.pelroza.utils.gui.table.SortableTable;
import com.pelroza.utils.gui.table.SortableTableRow;
import com.pelroza.utils.idea.PluginUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ConfigurationPanel extends JPanel
{
	/**
	 * Released by dispose() through removeListeners().
	 */
	private ListenerSupport listenerSupport;
	/**
	 * Holds the templates being edited. These are copies until apply() hands them to the manager.
	 */
	private TemplatesTableModel tmTemplates;
	private SortableTable tblTemplates;
	/**
	 * Built from the manager's parameter map. It tracks its own cell edits, which isModified()
	 * reads.
	 */
	private PropertiesTableModel tmParameters;
	private SortableTable tblParameters;
	/**
	 * Set by template edits and by adding or removing parameters. Only reset() clears it, and
	 * apply() ends by calling reset().
	 */
	private boolean modified;

	public ConfigurationPanel()
	{
		listenerSupport=new ListenerSupport();
		initializeComponents();
	}

	private void initializeComponents()
	{
		int row=0;
		setLayout(new GridBagLayout());

		// Both titled panels get weighty 0.0 and the glue in the last row gets weighty 1.0, so
		// spare height goes below the panels and they stay at the top.
		add(createTemplatesPanel(), new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
		add(createParametersPanel(), new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
		add(Box.createGlue(), new GridBagConstraints(0, row, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Assigns the tmTemplates and tblTemplates fields, which the template actions and the mouse
	 * listener read later.
	 */
	private JPanel createTemplatesPanel()
	{
		tmTemplates=new TemplatesTableModel();
		tblTemplates=new SortableTable(tmTemplates);
		tblTemplates.putClientProperty("autoResizeRows", Boolean.TRUE);
		DefaultTableConfiguration tableConfig=new DefaultTableConfiguration("templates");
		tableConfig.setSupportWidths(false);
		tblTemplates.initializeColumns(tableConfig);
		tmTemplates.addSortColumn(0, false);
		tblTemplates.setShowGrid(false);
		// Selects the first row only when one exists, so an empty table starts with no selection.
		if (tblTemplates.getRowCount()>0) tblTemplates.getSelectionModel().addSelectionInterval(0, 0);
		tblTemplates.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// A left-button double click opens the editor. rowAtPoint gives -1 for a click
				// below the last row, so such clicks are ignored.
				if (e.getButton()==MouseEvent.BUTTON1 && e.getClickCount()>1)
				{
					int row=tblTemplates.rowAtPoint(e.getPoint());
					if (row>=0) openEditor(tmTemplates.getRow(row));
					e.consume();
				}
			}
		});

		JScrollPane scrlTemplates=new JScrollPane(tblTemplates);
		scrlTemplates.setPreferredSize(new Dimension(400, 150));
		// The viewport takes the table's background, so the empty area below the rows matches the
		// rows.
		scrlTemplates.getViewport().setBackground(tblTemplates.getBackground());

		JPanel panel=new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder(new EtchedBorder(), "Templates"));

		panel.add(createTemplatesToolbar(), new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
		panel.add(scrlTemplates, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
		return panel;
	}

	private JComponent createTemplatesToolbar()
	{
		// The group is not a popup, so its actions appear directly as toolbar buttons.
		DefaultActionGroup actionGroup=new DefaultActionGroup("KiwiCreate.Configuration.Templates", false);
		actionGroup.add(new AddTemplateAction());
		actionGroup.add(new RemoveTemplateAction());
		actionGroup.addSeparator();
		actionGroup.add(new EditTemplateAction());
		actionGroup.add(new CopyTemplateAction());
		ActionManager actionManager=ActionManager.getInstance();
		// The true argument lays the toolbar out horizontally above the table.
		return actionManager.createActionToolbar("KiwiCreate.Configuration.Templates", actionGroup, true).getComponent();
	}

	private JPanel createParametersPanel()
	{
		// Assigns tmParameters and tblParameters, which apply(), reset(), isModified() and the
		// parameter actions use.
		tmParameters=new PropertiesTableModel(TemplateManager.getInstance().getParameters());
		tblParameters=new SortableTable(tmParameters);
		tblParameters.putClientProperty("autoResizeRows", Boolean.TRUE);
		DefaultTableConfiguration tableConfig=new DefaultTableConfiguration("parameters");
		tableConfig.setSupportWidths(false);
		tblParameters.initializeColumns(tableConfig);
		tmParameters.addSortColumn(0, false);
		if (tblParameters.getRowCount()>0) tblParameters.getSelectionModel().addSelectionInterval(0, 0);

		JScrollPane scrollPane=new JScrollPane(tblParameters);
		scrollPane.setPreferredSize(new Dimension(300, 150));
		scrollPane.getViewport().setBackground(tblParameters.getBackground());

		JPanel panel=new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder(new EtchedBorder(), "Static Parameters"));

		panel.add(createParametersToolbar(), new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
		panel.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
		return panel;
	}

	/**
	 * Parameters have only add and remove buttons. Values are edited directly in the table cells.
	 */
	private JComponent createParametersToolbar()
	{
		DefaultActionGroup actionGroup=new DefaultActionGroup("KiwiCreate.Configuration.Parameters", false);
		actionGroup.add(new AddParameterAction());
		actionGroup.add(new RemoveParameterAction());
		ActionManager actionManager=ActionManager.getInstance();
		return actionManager.createActionToolbar("KiwiCreate.Configuration.Parameters", actionGroup, true).getComponent();
	}

	private void removeListeners()
	{
		listenerSupport.dispose();
	}

	/**
	 * Cell edits in the parameter table count as changes even when the modified flag is false.
	 */
	public boolean isModified()
	{
		return modified || (tmParameters!=null && tmParameters.isModified());
	}

	/**
	 * The model re-sorts after adding, so the new row's index is looked up afterwards before it is
	 * selected.
	 */
	private void addTemplate(Template template)
	{
		tmTemplates.addTemplate(template);
		int index=tmTemplates.indexOf(template);
		if (index>=0) tblTemplates.getSelectionModel().setSelectionInterval(index, index);
	}

	/**
	 * All rows are checked first, so a missing or duplicate name throws before the manager is
	 * touched. For rows (a,1),(a,2) the second row throws "Duplicate parameter 'a'.".
	 */
	public void apply() throws ConfigurationException
	{
		// Commits a value still being typed into the model; without this the last edited cell
		// would be lost.
		if (tblParameters.isEditing()) tblParameters.getCellEditor().stopCellEditing();
		Map<String, String> parameters=new HashMap<String, String>();
		for (int i=0; i<tmParameters.getRowCount(); i++)
		{
			PropertiesTableModel.Row row=(PropertiesTableModel.Row)tmParameters.getRow(i);
			if (StringUtils.isEmpty(row.getUserObject())) throw new ConfigurationException("Missing name for parameter.");
			if (parameters.containsKey(row.getUserObject()))
				throw new ConfigurationException("Duplicate parameter '"+row.getUserObject()+"'.");
			parameters.put(row.getUserObject(), row.getValue());
		}

		TemplateManager manager=TemplateManager.getInstance();
		manager.setParameters(parameters);

		// The manager's template list is replaced by the table's objects. The reset() below then
		// loads fresh copies, so later edits do not change the saved templates.
		manager.removeAllTemplates();
		for (int i=0; i<tmTemplates.getRowCount(); i++)
		{
			Template template=tmTemplates.getObject(i);
			manager.addTemplate(template);
		}

		try
		{
			manager.save();
		}
		catch (IOException ex)
		{
			// If saving fails, the manager already holds the new data in memory, but actions are
			// not re-initialized and the tables are not reloaded.
			throw new ConfigurationException("Could not save the templates: "+ex.getMessage());
		}
		GeneratorPlugin.initializeActions();
		reset();
	}

	/**
	 * Cancelling the cell editor drops a half-typed value, then both tables are rebuilt from the
	 * manager's current state.
	 */
	public void reset()
	{
		if (tblParameters.isEditing()) tblParameters.getCellEditor().cancelCellEditing();
		tmTemplates.clear();
		tmTemplates.createData();
		tmParameters.clear();
		tmParameters.createData(TemplateManager.getInstance().getParameters());
		modified=false;
	}

	public void dispose()
	{
		removeListeners();
	}

	/**
	 * The dialog edits a copy, so Cancel leaves the row's template as it was. On OK the copy
	 * replaces the row object and the table re-sorts, because the name may have changed.
	 */
	private void openEditor(SortableTableRow<Template> row)
	{
		Template template=row.getUserObject().copy();
		TemplateDialog dialog=new TemplateDialog(this, template);
		PluginUtils.showDialog(dialog, true, true);
		if (dialog.isOK())
		{
			row.setUserObject(template);
			tmTemplates.sort();
			modified=true;
		}
	}

	/**
	 * Table model with one row per template, sorted by template name.
	 */
	private class TemplatesTableModel extends DefaultSortableTableModel<Template>
	{
		private TemplatesTableModel()
		{
			super("name");
			createData();
		}

		/**
		 * Each template is copied, so edits in this panel reach the manager only through apply().
		 */
		private void createData()
		{
			TemplateManager templateManager=TemplateManager.getInstance();
			for (Template template : templateManager.getTemplates()) addRow(new Row(template.copy()));
			sort();
		}

		private void addTemplate(Template template)
		{
			addRow(new Row(template));
			sort();
		}

		private class Row extends SortableTableRow<Template>
		{
			public Row(Template template)
			{
				super(template);
			}

			/**
			 * Every column sorts by template name; col is ignored.
			 */
			public Comparable getSortValue(int col)
			{
				return getUserObject().getName();
			}

			/**
			 * The cell value is always the Template object itself, whatever the column.
			 */
			public Object getDisplayValue(int col)
			{
				return getUserObject();
			}
		}
	}

	/**
	 * A new Template is created and opened in the dialog. It joins the table only if the dialog
	 * ends with OK.
	 */
	private class AddTemplateAction extends AnAction
	{
		private AddTemplateAction()
		{
			super("Create Template", "Creates a new template and opens it for editing.", Icons.getIcon("add"));
		}

		public void actionPerformed(AnActionEvent e)
		{
			Template template=new Template();
			TemplateDialog dialog=new TemplateDialog(ConfigurationPanel.this, template);
			PluginUtils.showDialog(dialog, true, true);
			if (dialog.isOK())
			{
				addTemplate(template);
				modified=true;
			}
		}
	}

	private class EditTemplateAction extends AnAction
	{
		private EditTemplateAction()
		{
			super("Edit Template", "Edit the selected template.", Icons.getIcon("edit"));
		}

		/**
		 * Enabled only when exactly one row is selected, since the action edits a single template.
		 */
		@Override
		public void update(AnActionEvent e)
		{
			super.update(e);
			e.getPresentation().setEnabled(tblTemplates.getSelectedRowCount()==1);
		}

		public void actionPerformed(AnActionEvent e)
		{
			int rowIndex=tblTemplates.getSelectedRow();
			if (rowIndex>=0)
			{
				SortableTableRow<Template> row=tmTemplates.getRow(rowIndex);
				if (row!=null) openEditor(row);
			}
		}
	}

	/**
	 * Opens a copy of the selected template under a new name and adds it only on OK.
	 */
	private class CopyTemplateAction extends AnAction
	{
		private CopyTemplateAction()
		{
			super("Copy Template", "Copy the selected template.", Icons.getIcon("copy"));
		}

		@Override
		public void update(AnActionEvent e)
		{
			super.update(e);
			e.getPresentation().setEnabled(tblTemplates.getSelectedRowCount()==1);
		}

		public void actionPerformed(AnActionEvent e)
		{
			int rowIndex=tblTemplates.getSelectedRow();
			if (rowIndex>=0)
			{
				SortableTableRow<Template> row=tmTemplates.getRow(rowIndex);
				if (row!=null)
				{
					Template template=row.getUserObject().copy();
					// A suffix is appended to the name: copying "Entity" gives "Entity (2)", and
					// copying that gives "Entity (2) (2)".
					template.setName(template.getName()+" (2)");
					TemplateDialog dialog=new TemplateDialog(ConfigurationPanel.this, template);
					PluginUtils.showDialog(dialog, true, true);
					if (dialog.isOK())
					{
						addTemplate(template);
						modified=true;
					}
				}
			}
		}
	}

	private class RemoveTemplateAction extends AnAction
	{
		private RemoveTemplateAction()
		{
			super("Delete Template", "Deletes the selected templates.", Icons.getIcon("remove"));
		}

		@Override
		public void update(AnActionEvent e)
		{
			super.update(e);
			// Enabled when at least one row is selected; several rows can be removed at once.
			e.getPresentation().setEnabled(tblTemplates.getSelectedRow()>=0);
		}

		public void actionPerformed(AnActionEvent e)
		{
			// removeSelectedRows runs first, so it always executes; the OR keeps an earlier change
			// flagged when nothing is removed.
			modified=tmTemplates.removeSelectedRows(tblTemplates) || modified;
		}
	}

	private class AddParameterAction extends AnAction
	{
		private AddParameterAction()
		{
			super("Create Parameter", "Creates a new parameter.", Icons.getIcon("add"));
		}

		public void actionPerformed(AnActionEvent e)
		{
			// Adds a blank parameter row. apply() rejects it if its name is still empty.
			tmParameters.createRow();
			modified=true;
		}
	}

	private class RemoveParameterAction extends AnAction
	{
		private RemoveParameterAction()
		{
			super("Remove Parameter", "Deletes all selected parameters.", Icons.getIcon("remove"));
		}

		@Override
		public void update(AnActionEvent e)
		{
			super.update(e);
			e.getPresentation().setEnabled(tblParameters.getSelectedRow()>=0);
		}

		public void actionPerformed(AnActionEvent e)
		{
			// Same pattern as template removal: the removal always runs, and an earlier
			// modification is not cleared.
			modified=tmParameters.removeSelectedRows(tblParameters) || modified;
		}
	}
}

/*
 * Modal dialog for editing a template: the header fields for name, description and the
 * source-folder flag are bound to the template through a ListenerSupport, and below them a tree of
 * the template's parts sits beside a details pane. Selecting a tree node swaps in the DetailsPanel
 * subclass that matches the node's object, but only after the current panel agrees to stop
 * editing. Toolbar actions add, remove and reorder elements in the template, then reselect the
 * affected node later on the event queue. OK pushes pending edits, validates the template and
 * closes only if validation throws nothing.
 */
package com.pelroza.generate.model.ui;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.util.ui.tree.TreeUtil;
import com.pelroza.generate.model.SystemMethod;
import com.pelroza.generate.model.SystemParameter;
import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.TemplateFile;
import com.pelroza.generate.model.UserParameter;
import com.pelroza.generate.model.UserType;
import com.pelroza.generate.tree.FilesNode;
import com.pelroza.generate.tree.ParameterNode;
import com.pelroza.generate.tree.TemplateFileNode;
import com.pelroza.generate.tree.TemplateNode;
import com.pelroza.generate.tree.UserParametersNode;
import com.pelroza.generate.tree.UserTypeNode;
import com.pelroza.generate.tree.UserTypesNode;
import com.pelroza.utils.ListenerSupport;
import com.pelroza.utils.Utils;
import com.pelroza.utils.gui.GuiUtils;
import com.pelroza.utils.gui.Icons;
import com.pelroza.utils.gui.adapters.ComponentAdapter;
import com.pelroza.utils.gui.tree.GenericTree;
import com.pelroza.utils.gui.tree.GenericTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Listens to the selection of its own tree through valueChanged.
 */
public class TemplateDialog extends DialogWrapper implements TreeSelectionListener
{
    private Template template;
    private GenericTree tree;
    private JPanel rightContainerPanel;
    /**
     * Panel for the current selection, or null when the selected object has no matching panel;
     * both valueChanged and dispose release it.
     */
    private DetailsPanel detailsPanel;
    /**
     * Owns the header bindings, the tree and its selection listener, and is disposed together with
     * the dialog.
     */
    private ListenerSupport listenerSupport;
    /**
     * Adapters of the header text fields, which doOKAction pushes before validation.
     */
    private List<ComponentAdapter> adapters=new ArrayList<ComponentAdapter>();

    public TemplateDialog(JComponent parent, Template template)
    {
        super(parent, true);
        this.listenerSupport=new ListenerSupport();
        setTitle("Define Template");
        // The template and listenerSupport must be set before init, which builds the content
        // through createCenterPanel and so reads both.
        this.template=template;
        init();
    }

    protected Action[] createActions()
    {
        // Help sits beside OK and Cancel and leads to doHelpAction.
        return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
    }

    protected JComponent createCenterPanel()
    {
        JTextField nameField=new JTextField();
        JTextField descriptionField=new JTextField();
        JCheckBox sourceFolderField=new JCheckBox("Requires source folder");

        JPanel panel=new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.add(new JLabel("Name:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                              new Insets(5, 5, 5, 5), 0, 0));
        panel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 0, 5, 5), 0, 0));
        panel.add(new JLabel("Description:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                     new Insets(5, 5, 5, 5), 0, 0));
        panel.add(descriptionField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                           new Insets(5, 0, 5, 5), 0, 0));
        panel.add(sourceFolderField, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                            new Insets(5, 0, 5, 5), 0, 0));

        // Only the two text-field adapters are kept in adapters, so doOKAction pushes those; the
        // checkbox binding is registered with listenerSupport alone.
        adapters.add(listenerSupport.bind(nameField, template, "name"));
        adapters.add(listenerSupport.bind(descriptionField, template, "description"));
        listenerSupport.bind(sourceFolderField, template, "requiresSourceFolder");

        JPanel centerPanel=new JPanel(new BorderLayout(5, 5));
        centerPanel.add(panel, BorderLayout.NORTH);
        centerPanel.add(createParametersPanel(), BorderLayout.CENTER);
        return centerPanel;
    }

    private JComponent createParametersPanel()
    {
        TemplateNode templateNode=new TemplateNode(template);
        tree=new GenericTree(templateNode);
        // Registering the tree with listenerSupport ties its release to the dialog's dispose.
        listenerSupport.addDisposable(tree);
        listenerSupport.installSelectionListener(tree, this);
        tree.setShowsRootHandles(true);
        // The root is hidden, handles are shown and every node is expanded, so the template's
        // sections appear as expanded top-level branches.
        tree.setRootVisible(false);
        TreeUtil.expandAll(tree);

        JScrollPane treePane=new JScrollPane(tree);
        // These preferred sizes give the split a starting width ratio of 200 to 400 at a height of
        // 400.
        treePane.setPreferredSize(new Dimension(200, 400));

        rightContainerPanel=new JPanel(new BorderLayout());
        rightContainerPanel.setPreferredSize(new Dimension(400, 400));
        JSplitPane splitPane=new JSplitPane();
        splitPane.setLeftComponent(treePane);
        splitPane.setRightComponent(rightContainerPanel);

        JPanel panel=new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                           BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        panel.add(createToolbar(), BorderLayout.NORTH);
        panel.add(splitPane, BorderLayout.CENTER);
        return panel;
    }

    private JComponent createToolbar()
    {
        // The same id names both the action group and the toolbar place.
        DefaultActionGroup actionGroup=new DefaultActionGroup("KiwiCreate.TemplateDialog", false);
        actionGroup.add(new AddAction());
        actionGroup.add(new RemoveAction());
        actionGroup.addSeparator();
        actionGroup.add(new MoveUpAction());
        actionGroup.add(new MoveDownAction());
        ActionManager actionManager=ActionManager.getInstance();
        // The toolbar is built through the platform ActionManager, so each action's update method
        // runs and enables its button from the current tree selection.
        return actionManager.createActionToolbar("KiwiCreate.TemplateDialog", actionGroup, true).getComponent();
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        // The object shown now, compared below with the object of the newly selected node; either
        // one may be null.
        Object oldValue=detailsPanel!=null ? detailsPanel.getObject() : null;
        TreePath selectionPath=e.getNewLeadSelectionPath();
        Object newValue=null;
        if (selectionPath!=null)
        {
            // This lookup only finds the new object; the cast assumes every node in this tree is a
            // GenericTreeNode.
            GenericTreeNode treeNode=(GenericTreeNode)selectionPath.getLastPathComponent();
            if (treeNode!=null)
            {
                newValue=treeNode.getUserObject();
            }
        }
        // If the shown object has not changed, nothing happens. This also stops the
        // setSelectionPath call that puts the selection back below from recursing, because the
        // event it fires carries the old object again.
        if (!Utils.equals(oldValue, newValue))
        {

            // Switching needs the current panel to end its edits; if it refuses, the selection is
            // put back instead.
            if (detailsPanel==null || detailsPanel.stopEditing())
            {
                // The old panel is removed and disposed before a new one is built, so at most one
                // details panel is shown and undisposed at a time.
                rightContainerPanel.removeAll();
                if (detailsPanel!=null) detailsPanel.dispose();
                detailsPanel=null;
                if (selectionPath!=null)
                {
                    GenericTreeNode treeNode=(GenericTreeNode)selectionPath.getLastPathComponent();
                    if (treeNode!=null)
                    {
                        Object object=treeNode.getUserObject();
                        // The panel is chosen by the object's class, and an object of any other
                        // class leaves the pane empty.
                        if (object instanceof UserParameter)
                        {
                            detailsPanel=new UserParameterPanel(template, (UserParameter)object);
                        }
                        else if (object instanceof SystemParameter)
                        {
                            detailsPanel=new SystemParameterPanel((SystemParameter)object);
                        }
                        else if (object instanceof SystemMethod)
                        {
                            detailsPanel=new SystemMethodPanel((SystemMethod)object);
                        }
                        else if (object instanceof UserType)
                        {
                            detailsPanel=new UserTypePanel((UserType)object);
                        }
                        else if (object instanceof TemplateFile)
                        {
                            detailsPanel=new TemplateFilePanel((TemplateFile)object);
                        }
                    }
                }
                if (detailsPanel!=null) rightContainerPanel.add(detailsPanel, BorderLayout.CENTER);
                // updateUI refreshes the container after its child changes, so the new panel is
                // laid out and painted.
                rightContainerPanel.updateUI();
            }
            else
            {
                // Putting back the previous lead path leaves the current panel and its edits in
                // place.
                TreePath oldLeadSelectionPath=e.getOldLeadSelectionPath();
                tree.setSelectionPath(oldLeadSelectionPath);
            }
        }
    }

    protected void dispose()
    {
        // The details panel is released first, then the shared ListenerSupport with the header
        // bindings and the tree, then the platform dialog.
        if (detailsPanel!=null) detailsPanel.dispose();
        detailsPanel=null;
        listenerSupport.dispose();
        super.dispose();
    }

    private class AddAction extends AnAction
    {
        private AddAction()
        {
            super("Add", "Add a new element.", Icons.getIcon("add"));
        }

        public void update(AnActionEvent e)
        {
            super.update(e);
            GenericTreeNode treeNode=tree.getSelectedNode();
            // Enabled on a section that can take a new element, and on a parameter or file node
            // whose parent section can take one.
            e.getPresentation().setEnabled(treeNode instanceof ParameterNode ||
                    treeNode instanceof UserParametersNode ||
                    treeNode instanceof UserTypesNode ||
                    treeNode instanceof UserTypeNode ||
                    treeNode instanceof FilesNode ||
                    treeNode instanceof TemplateFileNode);
        }

        public void actionPerformed(AnActionEvent e)
        {
            GenericTreeNode node=tree.getSelectedNode();
            // A selected parameter or file stands for its container. For example, with a parameter
            // of a user type selected, node becomes that UserTypeNode and the new parameter goes
            // into the same type.
            if (node instanceof ParameterNode || node instanceof TemplateFileNode) node=node.getParent();
            if (node instanceof UserParametersNode)
            {
                UserParameter newParameter=new UserParameter();
                template.addParameter(newParameter);
                selectTreeObject(node, newParameter);
            }
            else if (node instanceof UserTypeNode)
            {
                // A selected user type gets a new parameter, not a new sibling type; new types are
                // added only from UserTypesNode.
                UserParameter newParameter=new UserParameter();
                ((UserTypeNode)node).getUserObject().addParameter(newParameter);
                selectTreeObject(node, newParameter);
            }
            else if (node instanceof UserTypesNode)
            {
                UserType newType=new UserType();
                template.addType(newType);
                selectTreeObject(node, newType);
            }
            else if (node instanceof FilesNode)
            {
                TemplateFile newFile=new TemplateFile();
                template.addFile(newFile);
                selectTreeObject(node, newFile);
            }
        }

    }

    /**
     * Selects the tree node for object under treeNode on a later pass of the event queue, once the
     * model change has had time to reach the tree; if no such child is found, the selection is
     * left as it is.
     */
    private void selectTreeObject(final GenericTreeNode treeNode, final Object object)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                GenericTreeNode childNode=treeNode.getChildNode(object);
                if (childNode!=null) TreeUtil.selectNode(tree, childNode);
            }
        });
    }

    private class RemoveAction extends AnAction
    {
        private RemoveAction()
        {
            super("Remove", "Remove the selected element from the template.", Icons.getIcon("remove"));
        }

        public void update(AnActionEvent e)
        {
            super.update(e);
            GenericTreeNode selectedNode=tree.getSelectedNode();
            // Only single elements can be removed, meaning parameters, user types and files, never
            // the section nodes.
            e.getPresentation().setEnabled(selectedNode instanceof ParameterNode ||
                    selectedNode instanceof UserTypeNode ||
                    selectedNode instanceof TemplateFileNode);
        }

        public void actionPerformed(AnActionEvent e)
        {
            GenericTreeNode selectedNode=tree.getSelectedNode();
            if (selectedNode instanceof UserTypeNode)
            {
                template.removeType(((UserTypeNode)selectedNode).getUserObject());
            }
            else if (selectedNode instanceof TemplateFileNode)
            {
                template.removeFile(((TemplateFileNode)selectedNode).getUserObject());
            }
            else if (selectedNode instanceof ParameterNode)
            {
                // A parameter is removed from whichever owner its parent node stands for, either a
                // user type or the template's own list.
                GenericTreeNode parentNode=selectedNode.getParent();
                UserParameter parameter=((ParameterNode)selectedNode).getUserObject();
                if (parentNode instanceof UserTypeNode)
                {
                    ((UserTypeNode)parentNode).getUserObject().removeParameter(parameter);
                }
                else if (parentNode instanceof UserParametersNode)
                {
                    template.removeParameter(parameter);
                }
            }
        }

    }

    private class MoveUpAction extends AnAction
    {
        public MoveUpAction()
        {
            super("Move Up", "Move the selected element up.", Icons.getIcon("move.up"));
        }

        public void update(AnActionEvent e)
        {
            super.update(e);
            GenericTreeNode selectedNode=tree.getSelectedNode();
            // Only parameters can be moved, and only when canMoveUp reports a position above.
            e.getPresentation().setEnabled(selectedNode instanceof ParameterNode && selectedNode.canMoveUp());
        }

        public void actionPerformed(AnActionEvent e)
        {
            final GenericTreeNode selectedNode=tree.getSelectedNode();
            if (selectedNode instanceof ParameterNode)
            {
                // After the move, the same node object is selected again later through its new
                // path, so the selection follows the moved parameter.
                selectedNode.moveUp();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        tree.setSelectionPath(GuiUtils.getPath(selectedNode));
                    }
                });
            }
        }

    }

    private class MoveDownAction extends AnAction
    {
        public MoveDownAction()
        {
            super("Move Down", "Move the selected element down.", Icons.getIcon("move.down"));
        }

        public void update(AnActionEvent e)
        {
            super.update(e);
            GenericTreeNode selectedNode=tree.getSelectedNode();
            e.getPresentation().setEnabled(selectedNode instanceof ParameterNode && selectedNode.canMoveDown());
        }

        public void actionPerformed(AnActionEvent e)
        {
            final GenericTreeNode selectedNode=tree.getSelectedNode();
            if (selectedNode instanceof ParameterNode)
            {
                // Works like Move Up: moves one step down, then selects the node again by its new
                // path on the event queue.
                selectedNode.moveDown();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        tree.setSelectionPath(GuiUtils.getPath(selectedNode));
                    }
                });
            }
        }

    }

    protected void doOKAction()
    {
        // Header field edits are pushed into the template first and their results are ignored,
        // unlike the details panel, whose refusal keeps the dialog open.
        for (ComponentAdapter adapter : adapters) adapter.stopEditing();
        if (detailsPanel!=null && !detailsPanel.stopEditing()) return;
        try
        {
            // validate reports a problem by throwing; its message is shown and the dialog stays
            // open, because super.doOKAction is skipped.
            template.validate();
            super.doOKAction();
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(getContentPane(), e.getMessage(), "Invalid Template",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void doHelpAction()
    {
        String topic=null;
        if (detailsPanel!=null) topic=detailsPanel.getHelpTopic();
        // A panel that returns null, as the DetailsPanel default does, falls back to the general
        // template topic.
        if (topic==null) topic="KiwiGenerator.template.details";
        HelpManager.getInstance().invokeHelp(topic);
    }
}

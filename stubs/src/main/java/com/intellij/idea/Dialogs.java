// Stands in for IntelliJ IDEA: the PeerFactory service and DialogWrapper's peer (an ordinary JDialog).
package com.intellij.idea;

import com.intellij.execution.runners.ProcessProxyFactory;
import com.intellij.ide.structureView.StructureViewFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.diff.DiffRequestFactory;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileChooser.FileSystemTreeFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.DialogWrapperDialog;
import com.intellij.openapi.ui.DialogWrapperPeer;
import com.intellij.openapi.ui.DialogWrapperPeerFactory;
import com.intellij.openapi.vcs.FileStatusFactory;
import com.intellij.openapi.vcs.actions.VcsContextFactory;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.peer.PeerFactory;
import com.intellij.psi.search.scope.packageSet.PackageSetFactory;
import com.intellij.ui.UIHelper;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.errorView.ErrorViewFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcServer;

public class Dialogs extends PeerFactory
{
	public DialogWrapperPeerFactory getDialogWrapperPeerFactory()
	{
		return new DialogWrapperPeerFactory()
		{
			public DialogWrapperPeer createPeer(DialogWrapper wrapper, Project project, boolean canBeParent)
			{
				return new Peer(wrapper, WindowManager.getInstance().suggestParentWindow(project));
			}

			public DialogWrapperPeer createPeer(DialogWrapper wrapper, boolean canBeParent)
			{
				return new Peer(wrapper, Services.activeWindow());
			}

			public DialogWrapperPeer createPeer(DialogWrapper wrapper, Component parent, boolean canBeParent)
			{
				Window owner=parent instanceof Window ? (Window)parent : parent!=null ? SwingUtilities.getWindowAncestor(parent) : null;
				return new Peer(wrapper, owner!=null ? owner : Services.activeWindow());
			}
		};
	}

	/**
	 * Every factory and builder from here down throws UnsupportedOperationException in this stub,
	 * whereas IDEA's PeerFactory returns working implementations; only getDialogWrapperPeerFactory
	 * is usable here.
	 */
	public FileStatusFactory getFileStatusFactory() { throw Host.unsupported(); }
	public ProcessProxyFactory getProcessProxyFactory() { throw Host.unsupported(); }
	public PackageSetFactory getPackageSetFactory() { throw Host.unsupported(); }
	public UIHelper getUIHelper() { throw Host.unsupported(); }
	public ErrorViewFactory getErrorViewFactory() { throw Host.unsupported(); }
	public ContentFactory getContentFactory() { throw Host.unsupported(); }
	public FileSystemTreeFactory getFileSystemTreeFactory() { throw Host.unsupported(); }
	public DiffRequestFactory getDiffRequestFactory() { throw Host.unsupported(); }
	public VcsContextFactory getVcsContextFactory() { throw Host.unsupported(); }
	public StructureViewFactory getStructureViewFactory() { throw Host.unsupported(); }
	public PsiBuilder createBuilder(ASTNode node, Language language, CharSequence text, Project project) { throw Host.unsupported(); }
	public PsiBuilder createBuilder(ASTNode node, Lexer lexer, Language language, CharSequence text, Project project) { throw Host.unsupported(); }
	public XmlRpcServer createRpcServer() { throw Host.unsupported(); }
	public WebServer createWebServer(int port, InetAddress address, XmlRpcServer server) { throw Host.unsupported(); }
	public EditorHighlighter createEditorHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme scheme) { throw Host.unsupported(); }

	/**
	 * A modal JDialog (unless setModal(false)); closing it by its window button cancels the DialogWrapper.
	 */
	private static class Peer extends DialogWrapperPeer
	{
		private final JDialog dialog;

		Peer(DialogWrapper wrapper, Window owner)
		{
			dialog=new WrapperDialog(owner, wrapper);
			dialog.setModal(true);
			dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			dialog.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					wrapper.doCancelAction();
				}
			});
		}

		public void show()
		{
			dialog.pack();
			dialog.setLocationRelativeTo(dialog.getOwner());
			dialog.setVisible(true);
		}

		protected void dispose() { dialog.dispose(); }
		public void setUndecorated(boolean undecorated) { dialog.setUndecorated(undecorated); }
		public void addMouseListener(MouseListener listener) { dialog.addMouseListener(listener); }
		public void addMouseListener(MouseMotionListener listener) { dialog.addMouseMotionListener(listener); }
		public void addKeyListener(KeyListener listener) { dialog.addKeyListener(listener); }
		public void toFront() { dialog.toFront(); }
		public void toBack() { dialog.toBack(); }
		public Container getContentPane() { return dialog.getContentPane(); }
		public void setContentPane(JComponent content) { dialog.setContentPane(content); }
		public Window getOwner() { return dialog.getOwner(); }
		public Window getWindow() { return dialog; }
		public JRootPane getRootPane() { return dialog.getRootPane(); }
		public Dimension getSize() { return dialog.getSize(); }
		public void setSize(int width, int height) { dialog.setSize(width, height); }
		public Dimension getPreferredSize() { return dialog.getPreferredSize(); }
		public String getTitle() { return dialog.getTitle(); }
		public void setTitle(String title) { dialog.setTitle(title); }
		public void setModal(boolean modal) { dialog.setModal(modal); }
		public boolean isVisible() { return dialog.isVisible(); }
		public boolean isShowing() { return dialog.isShowing(); }
		public void isResizable() { }
		public void setResizable(boolean resizable) { dialog.setResizable(resizable); }
		public Point getLocation() { return dialog.getLocation(); }
		public void setLocation(Point location) { dialog.setLocation(location); }
		public void setLocation(int x, int y) { dialog.setLocation(x, y); }
		public void centerInParent() { dialog.setLocationRelativeTo(dialog.getOwner()); }
		public void validate() { dialog.validate(); }
		public void repaint() { dialog.repaint(); }
		public void pack() { dialog.pack(); }
	}

	/**
	 * As in IDEA, the dialog tells its DialogWrapper.
	 */
	private static class WrapperDialog extends JDialog implements DialogWrapperDialog
	{
		private final DialogWrapper wrapper;

		WrapperDialog(Window owner, DialogWrapper wrapper)
		{
			super(owner);
			this.wrapper=wrapper;
		}

		public DialogWrapper getDialogWrapper()
		{
			return wrapper;
		}
	}
}

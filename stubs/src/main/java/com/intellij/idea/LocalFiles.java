// Stands in for IntelliJ IDEA: LocalFileSystem and VirtualFile over java.io.File, FileTypeManager, FileEditorManager,
// and the project, module and PSI view of a project folder (the data context of a selected file).
package com.intellij.idea;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.EditorDataProvider;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileTypes.FileNameMatcher;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeListener;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileOperationsHandler;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.util.Processor;
import com.intellij.util.io.fs.IFile;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LocalFiles
{
	private static final Editors editors=new Editors();

	/**
	 * The data context IDEA gives actions for a file or folder selected in a project folder: "virtualFile",
	 * "project", "module", "psi.Element" (folders in and below &lt;project&gt;/src are packages), "contextComponent".
	 */
	public static DataContext dataContext(File projectFolder, File file, Component contextComponent)
	{
		File folder=normalize(projectFolder);
		File selected=normalize(file);
		// Project and Module methods not listed answer null or a primitive default through
		// Host.proxy. FileEditorManager is the only project component given, unlike IDEA's
		// project, which serves all its registered components.
		Project project=Host.proxy(Project.class, (p, m, a) -> switch (m.getName())
		{
			case "getName" -> folder.getName();
			case "getProjectFile" -> new IoFile(new File(folder, folder.getName()+".ipr"));
			case "getComponent" -> a[0]==FileEditorManager.class ? editors : null;
			default -> null;
		});
		Module module=Host.proxy(Module.class, (p, m, a) -> switch (m.getName())
		{
			case "getName" -> folder.getName();
			case "getModuleFile" -> new IoFile(new File(folder, folder.getName()+".iml"));
			case "getProject" -> project;
			default -> null;
		});
		VirtualFile virtualFile=new IoFile(selected);
		PsiElement element=selected.isDirectory() ? directory(folder, selected) : psiFile(folder, selected);
		return id -> switch (id)
		{
			case "virtualFile" -> virtualFile;
			case "project" -> project;
			case "module" -> module;
			case "psi.Element" -> element;
			case "contextComponent" -> contextComponent;
			default -> null;
		};
	}

	private static PsiDirectory directory(File folder, File directory)
	{
		Path src=folder.toPath().resolve("src");
		// A folder counts as a package only below <project>/src, and its package name is the
		// relative path joined with dots, so src/a/b gives a.b. IDEA takes packages from the
		// module's configured source roots instead.
		String packageName=directory.toPath().startsWith(src) ? src.relativize(directory.toPath()).toString().replace(File.separatorChar, '.') : null;
		PsiPackage psiPackage=packageName==null ? null : Host.proxy(PsiPackage.class, (p, m, a) -> m.getName().equals("getQualifiedName") ? packageName : null);
		return Host.proxy(PsiDirectory.class, (p, m, a) -> switch (m.getName())
		{
			case "getName" -> directory.getName();
			case "getVirtualFile" -> new IoFile(directory);
			case "getPackage" -> psiPackage;
			case "getParentDirectory", "getParent" -> directory.equals(folder) || directory.getParentFile()==null ? null : directory(folder, directory.getParentFile());
			default -> null;
		});
	}

	private static PsiFile psiFile(File folder, File file)
	{
		PsiDirectory directory=directory(folder, file.getParentFile());
		return Host.proxy(PsiFile.class, (p, m, a) -> switch (m.getName())
		{
			case "getName" -> file.getName();
			case "getVirtualFile" -> new IoFile(file);
			case "getContainingDirectory", "getParent" -> directory;
			case "getContainingFile" -> p;
			default -> null;
		});
	}

	static File normalize(File file)
	{
		return file.toPath().toAbsolutePath().normalize().toFile();
	}

	public static class IoFile extends VirtualFile
	{
		private final File file;

		public IoFile(File file)
		{
			this.file=normalize(file);
		}

		public String getName() { return file.getName(); }
		public VirtualFileSystem getFileSystem() { return LocalFileSystem.getInstance(); }
		public String getPath() { return file.getPath().replace(File.separatorChar, '/'); }
		public String getUrl() { return "file://"+getPath(); }
		public boolean isWritable() { return file.canWrite(); }
		public boolean isDirectory() { return file.isDirectory(); }
		public boolean isValid() { return file.exists(); }
		public boolean isInLocalFileSystem() { return true; }
		public VirtualFile getParent() { return file.getParentFile()!=null ? new IoFile(file.getParentFile()) : null; }
		public long getTimeStamp() { return file.lastModified(); }
		public long getLength() { return file.length(); }
		public byte[] contentsToByteArray() throws IOException { return Files.readAllBytes(file.toPath()); }
		public InputStream getInputStream() throws IOException { return new FileInputStream(file); }
		/**
		 * The requestor and both stamps are ignored and bytes go straight to disk, whereas IDEA's
		 * VirtualFile output stream also updates the stamps and sends file change events to
		 * listeners.
		 */
		public OutputStream getOutputStream(Object requestor, long modificationStamp, long timeStamp) throws IOException { return new FileOutputStream(file); }

		public VirtualFile[] getChildren()
		{
			File[] files=file.listFiles();
			return files==null ? EMPTY_ARRAY : Arrays.stream(files).map(IoFile::new).toArray(VirtualFile[]::new);
		}

		public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable)
		{
			// Runs postRunnable at once, even when asynchronous is true, and reloads nothing. IDEA
			// refreshes its cached view first and, for an asynchronous refresh, runs postRunnable
			// later.
			if (postRunnable!=null) postRunnable.run();
		}

		public boolean equals(Object o)
		{
			// IDEA keeps one VirtualFile per path, so its files can be compared by identity. Here
			// getParent, getChildren and the file system make a new IoFile on each call, so
			// callers must compare with equals.
			return o instanceof IoFile && ((IoFile)o).file.equals(file);
		}

		public int hashCode()
		{
			return file.hashCode();
		}
	}

	static class FileSystem extends LocalFileSystem
	{
		public VirtualFile findFileByIoFile(File file)
		{
			return file.exists() ? new IoFile(file) : null;
		}

		public VirtualFile refreshAndFindFileByIoFile(File file)
		{
			return findFileByIoFile(file);
		}

		public String getProtocol()
		{
			return PROTOCOL;
		}

		public VirtualFile findFileByIoFile(IFile file) { throw Host.unsupported(); }
		public VirtualFile refreshAndFindFileByIoFile(IFile file) { throw Host.unsupported(); }
		public void refreshIoFiles(Iterable<File> files) { throw Host.unsupported(); }
		public void refreshFiles(Iterable<VirtualFile> files) { throw Host.unsupported(); }
		public byte[] physicalContentsToByteArray(VirtualFile file) { throw Host.unsupported(); }
		public long physicalLength(VirtualFile file) { throw Host.unsupported(); }
		public WatchRequest addRootToWatch(String rootPath, boolean toWatchRecursively) { throw Host.unsupported(); }
		public Set<WatchRequest> addRootsToWatch(Collection<String> rootPaths, boolean toWatchRecursively) { throw Host.unsupported(); }
		public void removeWatchedRoots(Collection<WatchRequest> requests) { throw Host.unsupported(); }
		public void removeWatchedRoot(WatchRequest request) { throw Host.unsupported(); }
		public void registerAuxiliaryFileOperationsHandler(LocalFileOperationsHandler handler) { throw Host.unsupported(); }
		public void unregisterAuxiliaryFileOperationsHandler(LocalFileOperationsHandler handler) { throw Host.unsupported(); }
		public boolean processCachedFilesInSubtree(VirtualFile file, Processor<VirtualFile> processor) { throw Host.unsupported(); }
		public boolean isCaseSensitive() { throw Host.unsupported(); }
		protected String extractRootPath(String path) { throw Host.unsupported(); }
		public int getRank() { throw Host.unsupported(); }
		public VirtualFile copyFile(Object requestor, VirtualFile file, VirtualFile newParent, String copyName) { throw Host.unsupported(); }
		public VirtualFile createChildDirectory(Object requestor, VirtualFile parent, String dir) { throw Host.unsupported(); }
		public VirtualFile createChildFile(Object requestor, VirtualFile parent, String file) { throw Host.unsupported(); }
		public void deleteFile(Object requestor, VirtualFile file) { throw Host.unsupported(); }
		public void moveFile(Object requestor, VirtualFile file, VirtualFile newParent) { throw Host.unsupported(); }
		public void renameFile(Object requestor, VirtualFile file, String newName) { throw Host.unsupported(); }
		public long getLength(VirtualFile file) { throw Host.unsupported(); }
		public String[] list(VirtualFile file) { throw Host.unsupported(); }
		public InputStream getInputStream(VirtualFile file) { throw Host.unsupported(); }
		public boolean exists(VirtualFile file) { throw Host.unsupported(); }
		public boolean isDirectory(VirtualFile file) { throw Host.unsupported(); }
		public void setWritable(VirtualFile file, boolean writableFlag) { throw Host.unsupported(); }
		public boolean isWritable(VirtualFile file) { throw Host.unsupported(); }
		public long getTimeStamp(VirtualFile file) { throw Host.unsupported(); }
		public void setTimeStamp(VirtualFile file, long modstamp) { throw Host.unsupported(); }
		public OutputStream getOutputStream(VirtualFile file, Object requestor, long modStamp, long timeStamp) { throw Host.unsupported(); }
	}

	/**
	 * Every file is plain text with a blank icon.
	 */
	static class Types extends FileTypeManager
	{
		private final FileType text=Host.proxy(FileType.class, (p, m, a) -> switch (m.getName())
		{
			case "getName" -> "PLAIN_TEXT";
			case "getDescription" -> "Text files";
			case "getDefaultExtension" -> "txt";
			case "getIcon" -> Host.BLANK;
			default -> null;
		});

		public FileType getFileTypeByFileName(String name)
		{
			return text;
		}

		public FileType getKnownFileTypeOrAssociate(VirtualFile file)
		{
			return text;
		}

		public FileType getFileTypeByFile(VirtualFile file) { throw Host.unsupported(); }
		public FileType getFileTypeByExtension(String extension) { throw Host.unsupported(); }
		public FileType[] getRegisteredFileTypes() { throw Host.unsupported(); }
		public boolean isFileIgnored(String name) { throw Host.unsupported(); }
		public String[] getAssociatedExtensions(FileType type) { throw Host.unsupported(); }
		public List<FileNameMatcher> getAssociations(FileType type) { throw Host.unsupported(); }
		public void addFileTypeListener(FileTypeListener listener) { throw Host.unsupported(); }
		public void removeFileTypeListener(FileTypeListener listener) { throw Host.unsupported(); }
		public String getIgnoredFilesList() { throw Host.unsupported(); }
		public void setIgnoredFilesList(String list) { throw Host.unsupported(); }
		public void associate(FileType type, FileNameMatcher matcher) { throw Host.unsupported(); }
		public LanguageFileType getLanguageStdFileType(String name) { throw Host.unsupported(); }
		public void registerFileType(FileType type, List<FileNameMatcher> matchers) { throw Host.unsupported(); }
		public void removeAssociation(FileType type, FileNameMatcher matcher) { throw Host.unsupported(); }
		public FileType getStdFileType(String name) { throw Host.unsupported(); }
		public void save() { throw Host.unsupported(); }
	}

	/**
	 * Opens a file's text in a simple window.
	 */
	static class Editors extends FileEditorManager
	{
		public List<FileEditor> openEditor(OpenFileDescriptor descriptor, boolean focusEditor)
		{
			VirtualFile file=descriptor.getFile();
			JTextArea text;
			try
			{
				// Decodes with the platform default charset, whereas IDEA reads text with the
				// charset it detects or has configured for the file.
				text=new JTextArea(new String(file.contentsToByteArray()), 25, 80);
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
			text.setEditable(false);
			JFrame frame=new JFrame(file.getPresentableUrl());
			frame.add(new JScrollPane(text));
			frame.pack();
			frame.setLocationRelativeTo(Host.mainWindow);
			frame.setVisible(true);
			// focusEditor is ignored, the window is read-only, and the returned FileEditor answers
			// null or a default to every call. IDEA opens an editing tab and returns its real
			// editor.
			return Collections.singletonList(Host.proxy(FileEditor.class, (p, m, a) -> null));
		}

		public FileEditor[] openFile(VirtualFile file, boolean focusEditor) { throw Host.unsupported(); }
		public void closeFile(VirtualFile file) { throw Host.unsupported(); }
		public Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) { throw Host.unsupported(); }
		public Editor getSelectedTextEditor() { throw Host.unsupported(); }
		public boolean isFileOpen(VirtualFile file) { throw Host.unsupported(); }
		public VirtualFile[] getOpenFiles() { throw Host.unsupported(); }
		public VirtualFile[] getSelectedFiles() { throw Host.unsupported(); }
		public FileEditor[] getSelectedEditors() { throw Host.unsupported(); }
		public FileEditor getSelectedEditor(VirtualFile file) { throw Host.unsupported(); }
		public FileEditor[] getEditors(VirtualFile file) { throw Host.unsupported(); }
		public FileEditor[] getAllEditors() { throw Host.unsupported(); }
		public void showEditorAnnotation(FileEditor editor, JComponent annotation) { throw Host.unsupported(); }
		public void removeEditorAnnotation(FileEditor editor, JComponent annotation) { throw Host.unsupported(); }
		public void addTopComponent(FileEditor editor, JComponent component) { throw Host.unsupported(); }
		public void removeTopComponent(FileEditor editor, JComponent component) { throw Host.unsupported(); }
		public void addBottomComponent(FileEditor editor, JComponent component) { throw Host.unsupported(); }
		public void removeBottomComponent(FileEditor editor, JComponent component) { throw Host.unsupported(); }
		public void addFileEditorManagerListener(FileEditorManagerListener listener) { throw Host.unsupported(); }
		public void addFileEditorManagerListener(FileEditorManagerListener listener, Disposable parentDisposable) { throw Host.unsupported(); }
		public void removeFileEditorManagerListener(FileEditorManagerListener listener) { throw Host.unsupported(); }
		public Project getProject() { throw Host.unsupported(); }
		public void registerExtraEditorDataProvider(EditorDataProvider provider, Disposable parentDisposable) { throw Host.unsupported(); }
	}
}

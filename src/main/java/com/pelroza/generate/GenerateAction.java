/*
 * IDE action that runs one Template. update() enables it when the context has a file and a
 * project, and also a package if the template needs a source folder. actionPerformed gets
 * parameter values from ParameterDialog, or an empty bean when the template has no parameters. It
 * then builds a Velocity context from the static parameters, the bean as "data" and selection
 * details as "Selection". Each template file's name and content are rendered, written relative to
 * the selected directory and refreshed in the IDE, and a summary is shown. Failures go to
 * handleThrowable.
 */
package com.pelroza.generate;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.pelroza.generate.model.Template;
import com.pelroza.generate.model.TemplateFile;
import com.pelroza.generate.model.TemplateManager;
import com.pelroza.utils.StringUtils;
import com.pelroza.utils.gui.Icons;
import com.pelroza.utils.idea.PluginUtils;
import com.pelroza.utils.velocity.VelocityUtils;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;

public class GenerateAction extends AnAction
{
	private Template template;

	/**
	 * The template's name and description become the action's menu text and tooltip.
	 */
	public GenerateAction(Template template)
	{
		super(template.getName(), template.getDescription(), Icons.getIcon("generate"));
		this.template=template;
	}

	public void update(AnActionEvent e)
	{
		super.update(e);
		DataContext dataContext=e.getDataContext();
		// "virtualFile" may be a file rather than a directory; actionPerformed moves to the parent
		// in that case.
		VirtualFile virtualDirectory=(VirtualFile)dataContext.getData("virtualFile");
		Project project=(Project)dataContext.getData("project");

		boolean enabled=virtualDirectory!=null && project!=null;
		// Source-folder templates also need the selected element to resolve to a package, which
		// fails outside source roots.
		if (enabled && template.isRequiresSourceFolder())
		{
			PsiElement psiElement=(PsiElement)dataContext.getData("psi.Element");
			enabled=getPsiPackage(psiElement)!=null;
		}

		e.getPresentation().setEnabled(enabled);
	}

	/**
	 * Walks up from any element to its file, then to the file's directory, and returns that
	 * directory's package. A null element, or a file with no directory, ends in null.
	 */
	private PsiPackage getPsiPackage(PsiElement psiElement)
	{
		if (psiElement instanceof PsiDirectory)
		{
			return ((PsiDirectory)psiElement).getPackage();
		}
		else if (psiElement instanceof PsiFile)
		{
			return getPsiPackage(((PsiFile)psiElement).getContainingDirectory());
		}
		else if (psiElement!=null)
		{
			return getPsiPackage(psiElement.getContainingFile());
		}
		return null;
	}

	/**
	 * Same climb as getPsiPackage, but it stops at the directory.
	 */
	private PsiDirectory getPsiDirectory(PsiElement psiElement)
	{
		if (psiElement instanceof PsiDirectory)
		{
			return (PsiDirectory)psiElement;
		}
		else if (psiElement instanceof PsiFile)
		{
			return ((PsiFile)psiElement).getContainingDirectory();
		}
		else if (psiElement!=null)
		{
			return getPsiDirectory(psiElement.getContainingFile());
		}
		return null;
	}

	/**
	 * Climbs parent directories while the parent still maps to a package. It returns the topmost
	 * such directory, or null if the start directory has no package. For src/com/acme where only
	 * the parent of src has no package, the result is src.
	 */
	private PsiDirectory getPsiRootDirectory(PsiElement psiElement)
	{
		PsiDirectory psiDirectory=getPsiDirectory(psiElement);
		if (psiDirectory==null || psiDirectory.getPackage()==null) return null;
		while (true)
		{
			PsiDirectory parentDirectory=psiDirectory.getParentDirectory();
			if (parentDirectory==null || parentDirectory.getPackage()==null) break;
			psiDirectory=parentDirectory;
		}
		return psiDirectory;
	}

	public void actionPerformed(AnActionEvent event)
	{
		DataContext dataContext=event.getDataContext();
		VirtualFile directory=(VirtualFile)dataContext.getData("virtualFile");
		Project project=(Project)dataContext.getData("project");
		if (directory!=null && project!=null)
		{
			Object parameterBean=null;
			// With parameters, Cancel leaves parameterBean null and nothing is generated.
			if (!template.getParameters().isEmpty())
			{
				ParameterDialog dialog=new ParameterDialog(project, template);
				PluginUtils.showDialog(dialog, true, true);
				if (dialog.isOK()) parameterBean=dialog.getBean();
			}
			else
			{
				try
				{
					// With no parameters, an instance of the template's dynamic class is used
					// without a dialog. If creating it fails, the error is reported and nothing is
					// generated.
					parameterBean=template.createDynaClass().newInstance();
				}
				catch (Exception e)
				{
					handleThrowable(e, dataContext);
				}
			}

			if (parameterBean!=null)
			{
				// When a file is selected, files are generated relative to its directory.
				if (!directory.isDirectory()) directory=directory.getParent();
				VelocityEngine velocity=new VelocityEngine();
				try
				{
					// A new engine is created and initialized on each run.
					velocity.init();
					VelocityContext context=VelocityUtils.createContext();
					// Static parameters are added first, so one named "data" or "Selection" is
					// overwritten by the entries that follow.
					initializeStaticParameters(context);
					context.put("data", parameterBean);

					context.put("Selection", getSelectionData(dataContext, directory));

					List<String> resultMessages=new ArrayList<String>();
					if (template.getFiles().isEmpty()) resultMessages.add("No template files defined.");
					for (TemplateFile templateFile : template.getFiles())
					{
						String fileNamePattern=templateFile.getFileName();
						// The file name is itself rendered with the same context. A relative
						// result is resolved against the selected directory: "model/Foo.java"
						// under /p/src becomes /p/src/model/Foo.java.
						String fileName=evaluate(velocity, context, fileNamePattern);
						File file=new File(fileName);

						if (!file.isAbsolute()) file=new File(VfsUtil.virtualToIoFile(directory), fileName);
						// Existing files are kept unless the template file allows overwriting;
						// skipped files are listed in the summary.
						if (!file.exists() || templateFile.isOverwrite())
						{
							try
							{
								// The result of mkdirs is ignored. If creation fails, the
								// FileWriter throws, and the catch below reports that file and
								// moves on to the next.
								if (!file.getParentFile().exists()) //noinspection ResultOfMethodCallIgnored
									file.getParentFile().mkdirs();
								// Content is rendered per file inside the try, so a rendering
								// error affects only that file.
								String content=evaluate(velocity, context, templateFile.getContent());
								try (FileWriter fileWriter=new FileWriter(file))
								{
									fileWriter.write(content);
								}
								resultMessages.add("Successfully created file '"+file.getAbsolutePath()+"'.");
								// Runs only after the writer is closed, so the IDE sees the
								// complete content.
								refreshFile(project, templateFile, file);
							}
							catch (Exception e)
							{
								resultMessages.add("Error while creating file '"+file.getAbsolutePath()+"'.");
								handleThrowable(e, dataContext);
							}
						}
						else
						{
							resultMessages.add("Skipped creation of file '"+file.getAbsolutePath()+"' because it already exists.");
						}
					}
					// One dialog lists every file's outcome, one per line, after the loop.
					JOptionPane.showMessageDialog(WindowManager.getInstance().suggestParentWindow(project), StringUtils.enumerate(resultMessages, "\n"), "Result", JOptionPane.INFORMATION_MESSAGE);
				}
				catch (Exception e)
				{
					handleThrowable(e, dataContext);
				}
			}
		}
	}

	/**
	 * Each static parameter becomes a top-level Velocity variable under its own name.
	 */
	private void initializeStaticParameters(VelocityContext context)
	{
		Map<String, String> parameters=TemplateManager.getInstance().getParameters();
		if (parameters!=null)
		{
			for (Map.Entry<String, String> parameter : parameters.entrySet())
			{
				context.put(parameter.getKey(), parameter.getValue());
			}
		}
	}

	/**
	 * "directory" is always set. "module"/"moduleDirectory", "project"/"projectDirectory",
	 * "package", "rootDirectory"/"relativeSourcePath" and "file" are added only when their source
	 * exists in the context.
	 */
	private Map<String, String> getSelectionData(DataContext dataContext, VirtualFile directory)
	{
		Map<String, String> selectionData=new HashMap<String, String>();
		selectionData.put("directory", VfsUtil.virtualToIoFile(directory).getAbsolutePath());

		Module module=(Module)dataContext.getData("module");
		if (module!=null)
		{
			selectionData.put("module", module.getName());
			VirtualFile dir=module.getModuleFile().getParent();
			selectionData.put("moduleDirectory", VfsUtil.virtualToIoFile(dir).getAbsolutePath());
		}

		Project project=(Project)dataContext.getData("project");
		if (project!=null)
		{
			selectionData.put("project", project.getName());
			VirtualFile dir=project.getProjectFile().getParent();
			selectionData.put("projectDirectory", VfsUtil.virtualToIoFile(dir).getAbsolutePath());
		}

		PsiElement psiElement=(PsiElement)dataContext.getData("psi.Element");
		PsiPackage psiPackage=getPsiPackage(psiElement);
		if (psiPackage!=null)
		{
			selectionData.put("package", psiPackage.getQualifiedName());
		}

		PsiDirectory psiRootDirectory=getPsiRootDirectory(psiElement);
		if (psiRootDirectory!=null)
		{
			File rootDirectory=VfsUtil.virtualToIoFile(psiRootDirectory.getVirtualFile());
			selectionData.put("rootDirectory", rootDirectory.getAbsolutePath());
			// Path of the selected directory relative to the source root, using the platform
			// separator. For root src and directory src/com/acme it is "com/acme" (with \ on
			// Windows).
			String relativePath=VfsUtil.getRelativePath(directory, psiRootDirectory.getVirtualFile(), File.separatorChar);
			selectionData.put("relativeSourcePath", relativePath);
		}

		if (psiElement!=null)
		{
			PsiFile psiFile=psiElement.getContainingFile();
			if (psiFile!=null) selectionData.put("file", psiFile.getName());
		}

		return selectionData;
	}

	private void refreshFile(final Project project, final TemplateFile templateFile, final File file)
	{
		// VFS changes must happen inside a write action, so the lookup and refresh run in one.
		ApplicationManager.getApplication().runWriteAction(new Runnable()
		{
			public void run()
			{
				// Refreshes the VFS so the newly written file can be found. A null result means
				// the IDE still does not see it, and no editor is opened.
				VirtualFile virtualFile=LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
				if (virtualFile!=null)
				{
					// Refresh is asynchronous (true) and not recursive (false).
					virtualFile.refresh(true, false);
					if (templateFile.isOpenEditor()) new OpenFileDescriptor(project, virtualFile).navigate(true);
				}
			}
		});
	}

	/**
	 * Prints the stack trace and shows "SimpleClassName: message" in an error dialog, parented to
	 * the context component.
	 */
	private static void handleThrowable(Exception exception, DataContext dataContext)
	{
		exception.printStackTrace();
		JOptionPane.showMessageDialog((Component)dataContext.getData("contextComponent"), exception.getClass().getSimpleName()+": "+exception.getMessage(), "Unhandled Exception", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Renders a template string against the context. The class name is passed as the log tag that
	 * Velocity uses in its messages.
	 */
	private static String evaluate(VelocityEngine velocity, VelocityContext context, String template) throws VelocityException, IOException
	{
		StringWriter writer=new StringWriter();
		velocity.evaluate(context, writer, GenerateAction.class.getName(), template);
		return writer.toString();
	}
}

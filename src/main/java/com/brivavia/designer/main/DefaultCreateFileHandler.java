/*
 * Creates a project file: asks for a name, appends the type's extension if it is missing, then
 * either creates a folder or renders the type's Velocity template into a new file and opens it.
 * Subclasses can override the protected steps (default name, prompt, parent directory, template,
 * context) to change one stage.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;

import javax.swing.JOptionPane;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class DefaultCreateFileHandler implements CreateFileHandler {

	/**
	 * Returns null and creates nothing unless the name is non-empty. The extension check ignores
	 * case: with extension "xml", "Main.XML" stays as it is and "main" becomes "main.xml".
	 */
	public FileInfo createNewFile(Project project, FileInfo fileInfo, FileType fileType) {
		String name = getNewFileName(project, fileInfo, fileType);
		String fileName = name;
		if (StringHelper.isNotEmpty(name))
		{
			String extName = fileType.getExtName();
			if (StringHelper.isNotEmpty(extName)) {
				extName = "." + extName;
				if (!name.toLowerCase().endsWith(extName.toLowerCase())) {
					fileName = name + extName;
				}
			}
			if (fileType.isDirectory()) {
				return project.createFolder(fileInfo, fileName);
			}
			// The template sees the name as typed, while the file gets the extended name.
			return doCreateFile(name, fileName, project, fileInfo, fileType);
		}	
		return null;
	}

	/**
	 * 给用户生成的默认名称
	 */
	protected String getDefaultFileName() {
		return null;
	}
	
	protected String getNewFileName(Project project, FileInfo fileInfo, FileType fileType)
	{
		return JOptionPane.showInputDialog("New File Name:", getDefaultFileName());
	}

	protected FileInfo doCreateFile(String name, String fileName, Project project,
			FileInfo fileInfo, FileType fileType) {
		// The stream is null when the type has no template or rendering fails, and it is passed to
		// createFile as it is.
		InputStream in = getTemplateStream(name, project, fileInfo, fileType);
		FileInfo parentFileInfo = getParentFileInfo(project, fileInfo);
		if (parentFileInfo != null)
		{
			FileInfo newFile = project.createFile(parentFileInfo, fileName, in);
			if (newFile != null)
			{
				project.openDocument(newFile, true);
			}
			return newFile;
		} else {
			throw new IllegalArgumentException("Directory not exists!");
		}
	}

	protected FileInfo getParentFileInfo(Project project, FileInfo fileInfo) {
		return fileInfo;
	}

	protected String getTemplate(FileType fileType) {
		return fileType.getTemplate();
	}

	protected InputStream getTemplateStream(String name, Project project,
			FileInfo fileInfo, FileType fileType) {
		InputStream in = null;	
		try
		{
			String template = getTemplate(fileType);
			if (template != null)
			{
				VelocityContext context = new VelocityContext();
				initVelocityContext(context, name, project, fileInfo, fileType);
				StringWriter writer = new StringWriter();
				// Template names resolve under com/brivavia/designer/template/, so getTemplate
				// must return a path relative to that folder.
				Template t = Velocity.getTemplate("com/brivavia/designer/template/" + template);
				t.merge(context, writer);
				String str = writer.toString();
				if (str != null)
				{
					in = new ByteArrayInputStream(str.getBytes());
				}
			}
		}
		catch (Exception ex)
		{
		    ExceptionHandler.processException(ex);
		}
		return in;
	}

	protected void initVelocityContext(VelocityContext context, String name,
			Project project, FileInfo fileInfo, FileType fileType) {
	}

	/**
	 * Builds a dotted path from the directory up to the source folder: for src/com/app it gives
	 * "com.app". Returns null when the directory is the source folder itself, or when the walk
	 * reaches a parentless node first.
	 */
	public String getPathDef(Project project, FileInfo fileInfo) {
		String pkg = null;
		FileInfo parentInfo = fileInfo;
		while (parentInfo != project.getSourceFileInfo()) {
			String parentName = parentInfo.getName();
			if (pkg == null) {
				pkg = parentName;
			} else {
				pkg = parentName + "." + pkg;
			}

			parentInfo = parentInfo.getParent();
			if (parentInfo == null) {
				pkg = null;
				break;
			}
		}
		return pkg;
	}
}

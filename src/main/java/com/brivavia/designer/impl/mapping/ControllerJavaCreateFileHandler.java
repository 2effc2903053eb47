/*
 * Creates new Java source files for controllers by reusing the simple Java file handler with a
 * controller template. Just before the inherited name logic runs, it sets the superclass and adds
 * two option flags, so both are in place for that call.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.impl.java.SimpleJavaCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

public class ControllerJavaCreateFileHandler extends SimpleJavaCreateFileHandler {

	public ControllerJavaCreateFileHandler() {
	}
	
	public ControllerJavaCreateFileHandler(String defaultFileName) {
		// Presets the inherited class name; ShowImplClassFunction passes an empty string here.
		this.className = defaultFileName;
	}

	@Override
	protected String getTemplate(FileType fileType) {
		return "controller-java.codetemplate";
	}

	@Override
	protected String getNewFileName(Project project, FileInfo folder,
			FileType fileType) {
		this.superClass = "com.brivavia.dorado.action.Controller";
		this.options.add("checkAccess", Boolean.toString(false));
		this.options.add("doAction", Boolean.toString(true));
		return super.getNewFileName(project, folder, fileType);
	}
	
}

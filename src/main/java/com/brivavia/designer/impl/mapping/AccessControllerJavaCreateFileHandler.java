/*
 * Creates a Java class from one fixed code template, whatever the file type, with an access
 * controller base class as its superclass and the doAction, doLogin and doLogout options set to
 * false.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.impl.java.SimpleJavaCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

public class AccessControllerJavaCreateFileHandler extends
		SimpleJavaCreateFileHandler {

	public AccessControllerJavaCreateFileHandler() {
		super();
	}
	
	/**
	 * Stores the given name in the inherited className field; the no-argument constructor leaves
	 * it to the superclass.
	 */
	public AccessControllerJavaCreateFileHandler(String defaultFileName) {
		this.className = defaultFileName;
	}

	@Override
	protected String getTemplate(FileType fileType) {
		return "access-controller-java.codetemplate";
	}

	@Override
	protected String getNewFileName(Project project, FileInfo fileInfo, FileType fileType) {
		// The superclass and options are set on each call, before the inherited naming logic runs.
		superClass = "com.brivavia.dorado.action.impl.AbstractAccessController";
		options.add("doAction", Boolean.toString(false));
		options.add("doLogin", Boolean.toString(false));
		options.add("doLogout", Boolean.toString(false));
		return super.getNewFileName(project, fileInfo, fileType);
	}
}

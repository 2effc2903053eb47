/*
 * Configures the simple Java file creator for new module classes. It names the code template and,
 * before the inherited file name is chosen, sets the superclass and five boolean options on
 * inherited state.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.impl.java.SimpleJavaCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

public class ModuleJavaCreateFileHandler extends SimpleJavaCreateFileHandler {

	public ModuleJavaCreateFileHandler() {
	}

	public ModuleJavaCreateFileHandler(String defaultFileName) {
		// Presets the inherited className to the given default name.
		className = defaultFileName;
	}

	@Override
	protected String getTemplate(FileType fileType) {
		return "module-java.codetemplate";
	}

	@Override
	protected String getNewFileName(Project project, FileInfo baseDir,
			FileType fileType) {
		// These values are set on every call, before the inherited naming step runs.
		superClass = "com.brivavia.dorado.module.AbstractModule";
		options.add("doActivate",Boolean.toString(false));
		options.add("doPassivate",Boolean.toString(false));
		options.add("initDataset",Boolean.toString(true));
		options.add("loadData",Boolean.toString(false));
		options.add("updateData",Boolean.toString(true));
		
		return super.getNewFileName(project, baseDir, fileType);
	}

}

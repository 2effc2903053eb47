/*
 * Creates a Java dataset listener class from the dataset-listener code template. The class extends
 * AbstractDatasetListener, and all seven callback options are set to false.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.impl.java.SimpleJavaCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

public class DatasetListenerCreateFileHandler extends SimpleJavaCreateFileHandler {

	public DatasetListenerCreateFileHandler(String defaultFileName) {
		super();
        this.className = defaultFileName;
	}

	protected String getTemplate(FileType fileType) {
		return "dataset-listener.codetemplate";
	}
	
    protected String getNewFileName(Project project, FileInfo fileInfo, FileType fileType) {
        // superClass and options are filled in before delegating, so they are already set when the
        // parent's name and file creation runs.
        superClass = "com.brivavia.dorado.data.AbstractDatasetListener";
        options.add("onInit", Boolean.toString(false));
        options.add("beforeCreateFields", Boolean.toString(false));
        options.add("afterCreateFields", Boolean.toString(false));
        options.add("beforeLoadData", Boolean.toString(false));
        options.add("afterLoadData", Boolean.toString(false));
        options.add("beforeUpdateData", Boolean.toString(false));
        options.add("afterUpdateData", Boolean.toString(false));
        return super.getNewFileName(project, fileInfo, fileType);
    }

}

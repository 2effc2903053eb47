/*
 * Java file creator preset for view model classes. It uses the viewmodel-java code template, sets
 * the superclass to DefaultViewModel and turns off each listed template option before the
 * inherited naming step runs. The one-argument constructor presets the class name, as
 * ShowImplClassFunction does with the current file's text plus ViewModel.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.impl.java.SimpleJavaCreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

/**
 * ViewModel对应的Java创建
 */
public class ViewModelJavaCreateFileHandler extends SimpleJavaCreateFileHandler {
	
	public ViewModelJavaCreateFileHandler() {
	}

	/**
	 * 创建一个ViewModel的Java对应
	 * 
	 * @param defaultFileName 默认类名
	 */
	public ViewModelJavaCreateFileHandler(String defaultFileName) {
		this.className = defaultFileName;
	}
	
	
	protected String getTemplate(FileType fileType) {
		return "viewmodel-java.codetemplate";
	}
	
    /**
     * Setting superClass and options here rather than in a constructor makes them apply with
     * either constructor; they are in place before super.getNewFileName runs.
     */
    protected String getNewFileName(Project project, FileInfo fileInfo, FileType fileType) {
		this.superClass = "com.brivavia.dorado.view.DefaultViewModel";
		options.add("init", Boolean.toString(false));
		options.add("initDataset", Boolean.toString(false));
		options.add("initControl", Boolean.toString(false));
		options.add("initDatasets", Boolean.toString(false));
		options.add("initControls", Boolean.toString(false));
		options.add("doLoadData_forSingleDataset", Boolean.toString(false));
		options.add("doLoadData", Boolean.toString(false));
		options.add("doUpdateData", Boolean.toString(false));
		options.add("Sample_Update_Method", Boolean.toString(false));
		options.add("Sample_RPC_Method", Boolean.toString(false));
		return super.getNewFileName(project,fileInfo,fileType);
    }
	
	
}

/*
 * Create-file handler that builds every new file from the customdropdown-view code template,
 * whatever the file type.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.main.DefaultCreateFileHandler;
import com.brivavia.designer.model.FileType;

public class CustomDropDownViewModelCreateFileHandler extends
		DefaultCreateFileHandler {
	protected String getTemplate(FileType fileType) {
		return "customdropdown-view.codetemplate";
	}
}

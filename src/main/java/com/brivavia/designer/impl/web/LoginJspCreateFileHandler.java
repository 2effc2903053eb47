/*
 * Supplies the defaults for a new file: the name login and the login-jsp.codetemplate template,
 * whatever the file type.
 */
package com.brivavia.designer.impl.web;

import com.brivavia.designer.main.DefaultCreateFileHandler;
import com.brivavia.designer.model.FileType;

public class LoginJspCreateFileHandler extends DefaultCreateFileHandler {
	protected String getDefaultFileName() {
		return "login";
	}
	
	protected String getTemplate(FileType fileType) {
		return "login-jsp.codetemplate";
	}
}

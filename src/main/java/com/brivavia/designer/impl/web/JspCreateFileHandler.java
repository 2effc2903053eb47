/*
 * Lets the user pick a JSP page kind, then hands creation to the handler class named by the
 * panel's wizard value. The class is loaded by name and built with its no-argument constructor.
 * Any failure, including a class that is not a CreateFileHandler, is passed to ExceptionHandler
 * and yields null, as does cancelling the dialog.
 */
package com.brivavia.designer.impl.web;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.main.CreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

public class JspCreateFileHandler implements CreateFileHandler {

	public FileInfo createNewFile(Project project, FileInfo parent, FileType fileType) {
		SelectJspTypePanel panel = new SelectJspTypePanel();
		PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
		if (dlg.showEx() == PopupDialog.OK) {
			try {
				String wizard = panel.getWizard();
				Class cl = Class.forName(wizard);
				CreateFileHandler handler = (CreateFileHandler)cl.newInstance();
				return handler.createNewFile(project, parent, fileType);
			} catch (Exception ex) {
				ExceptionHandler.processException(ex);
				return null;
			}
		} else {
			return null;
		}
	}
}

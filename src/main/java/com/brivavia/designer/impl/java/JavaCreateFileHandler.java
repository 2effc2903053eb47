/*
 * Lets the user pick a class type in a popup, then loads the chosen handler by its class name and
 * passes the creation of the file on to a new instance of it.
 */
package com.brivavia.designer.impl.java;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.main.CreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

public class JavaCreateFileHandler implements CreateFileHandler{

	public FileInfo createNewFile(Project project, FileInfo fileInfo,
			FileType fileType) {
		SelectClassTypePanel panel=new SelectClassTypePanel();
		PopupDialog dlg=PopupDialog.getDialog(Application.getMainFrame(), panel);
		if(dlg.showEx()==PopupDialog.OK){
			try {
				String wizard=panel.getWizard();
				Class<?> cl=Class.forName(wizard);
				// The named class needs a no-argument constructor and must implement
				// CreateFileHandler; any failure is reported and null is returned.
				CreateFileHandler handler=(CreateFileHandler)cl.newInstance();
				return handler.createNewFile(project, fileInfo, fileType);
			} catch (Exception e) {
				ExceptionHandler.processException(e);
			}
		}else{
			return null;
		}
		return null;
	}

}

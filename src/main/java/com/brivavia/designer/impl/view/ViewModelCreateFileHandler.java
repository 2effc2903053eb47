/*
 * Creates a view model file in two stages. A popup shows SelectViewModelTypePanel. On OK, the
 * chosen wizard class name is loaded by reflection, instantiated through its no-argument
 * constructor and given the same arguments. Returns null when the popup is not confirmed, or when
 * loading or creation throws, after reporting the exception.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.main.CreateFileHandler;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;

/**
 * ViewModel创建文件选择
 */
public class ViewModelCreateFileHandler implements CreateFileHandler {

	public FileInfo createNewFile(Project project, FileInfo fileInfo,
			FileType fileType) {
		SelectViewModelTypePanel panel = new SelectViewModelTypePanel();
		PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(),
				panel);
		int ok = dlg.showEx();
		if (ok == PopupDialog.OK) {
			try {
				String wizard = panel.getWizard();
				Class cl = Class.forName(wizard);
				CreateFileHandler handler = (CreateFileHandler) cl
						.newInstance();
				return handler.createNewFile(project, fileInfo, fileType);
			} catch (Exception ex) {
				ExceptionHandler.processException(ex);
			}
		}
		return null;
	}
}

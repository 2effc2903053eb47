/*
 * Looks in the current document's folder for a file with the same base name and the role type's
 * extension, and opens it. If there is none, it asks to create one through RoleCreateFileHandler
 * and notifies project observers when a file was produced. Returns false only when the user
 * answers anything but Yes.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.FileType;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.xml.XmlNode;

import javax.swing.JOptionPane;

/**
 * 跳转到View关联的role配置文件
 */
public class ShowRoleFunction extends DynamicFunction {

	public boolean execute(PropertyInspector inspector, XmlNode rootNode) {
		// Stays true only when no sibling role file was found, so an existing file never triggers
		// the prompt.
		boolean needCreate = true;
		Document document = inspector.getDocument();
		Project project = document.getProject();
		FileInfo fileInfo = document.getFileInfo();
		FileType fileType = FileType.getFileType("role");
		// 查找与当前文件同名的role配置文件
		FileInfo roleFile = fileInfo.getParent().getChild(
				fileInfo.getText() + "." + fileType.getExtName());
		if (roleFile != null) {
			project.openDocument(roleFile, true);
			needCreate = false;
		}

		if (needCreate) {
			int ret = JOptionPane.showConfirmDialog(null,
					"No role configuration found! Create it now?",
					"Confirmation", JOptionPane.YES_NO_OPTION);
			// A cancelled or failed creation still returns true.
			if (ret == JOptionPane.YES_OPTION) {
				// The handler receives the current file's text, the same base name the lookup
				// used.
				RoleCreateFileHandler handler = new RoleCreateFileHandler(
						fileInfo.getText());
				FileInfo newFile = handler.createNewFile(project,
						fileInfo.getParent(), fileType);
				if (newFile != null) {
					project.setChanged();
					project.notifyObservers();
				}
			} else {
				return false;
			}
		}
		return true;
	}
}

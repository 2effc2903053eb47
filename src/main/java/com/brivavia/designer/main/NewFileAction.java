/*
 * Swing action for creating one kind of file: its label and icon come from the FileType, and
 * triggering it calls ProjectPanel.newFileActionPerformed with that same type.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.model.FileType;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class NewFileAction extends AbstractAction {

	private ProjectPanel adaptee;

	private FileType fileType;

	public NewFileAction(ProjectPanel adaptee, FileType fileType) {
		this.adaptee = adaptee;
		this.fileType = fileType;
		putValue(Action.NAME, fileType.getText());
		String icon = fileType.getIcon();
		if (icon != null) {
			putValue(Action.SMALL_ICON, ResourceManager.getImage(icon));
		} else {
			// A FileType without its own icon gets the closed-folder image instead.
			putValue(
					Action.SMALL_ICON,
					ResourceManager
							.getImage("folder-closed.png"));
		}
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.newFileActionPerformed(e, fileType);
	}

}

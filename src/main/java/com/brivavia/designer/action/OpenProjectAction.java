/*
 * Opens a project file and then runs the project upgrade step on it. The file comes from a
 * recent-project menu item if the event has one, otherwise from a file chooser.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.Application;
import com.brivavia.designer.main.ProjectHelper;
import com.brivavia.designer.main.ProjectMenu;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.model.ProjectFileFilter;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;

public class OpenProjectAction extends ExAction {
	private JFileChooser fileChooser;

	public OpenProjectAction() {
		putValue(Action.NAME, "Open Project");
		putValue(Action.SMALL_ICON, ResourceManager.getImage("projects.png"));
		fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new ProjectFileFilter());
	}

	public void actionPerformed(ActionEvent e) {
		File file = null;
		// The event source must be a JMenuItem; a ProjectMenu item supplies its own file and skips
		// the chooser.
		JMenuItem item = (JMenuItem) e.getSource();
		if (item instanceof ProjectMenu) {
			ProjectMenu projectItem = (ProjectMenu) item;
			file = projectItem.getFile();
		} else {
			if (fileChooser.showOpenDialog(Application.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				file = fileChooser.getSelectedFile();
			}
		}
		// The file stays null when the chooser is cancelled, so nothing is opened.
		if (file != null) {
			DesignerModel dm = DesignerModel.getInstance();
			Project project = dm.openProject(file);
			// The upgrade result is ignored here, so no message is shown, unlike in
			// UpgradeProjectAction.
			ProjectHelper.upgradeProject(project);
		}
	}
}

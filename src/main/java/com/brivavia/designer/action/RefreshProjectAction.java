/*
 * Refreshes all files of the current project and then notifies the project's observers; it does
 * nothing when no project is current.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * 刷新当前激活的工程
 */
public class RefreshProjectAction extends ExAction {
    public RefreshProjectAction() {
        putValue(Action.NAME, "Refresh Current Project");
        putValue(Action.SMALL_ICON, ResourceManager.getImage("refresh-project.png"));
    }

    public void actionPerformed(ActionEvent e) {
        DesignerModel dm = DesignerModel.getInstance();
        Project project = dm.getProjectManager().getCurrentProject();
        if (project != null) {
            project.refreshAllFiles();
            // Following the Observable pattern these calls use, setChanged has to come before
            // notifyObservers, or observers get no notification.
            project.setChanged();
            project.notifyObservers();
        }
    }
}

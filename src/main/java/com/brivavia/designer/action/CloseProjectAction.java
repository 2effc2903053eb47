/*
 * Closes the current project through the designer model, and does nothing when no project is
 * current.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class CloseProjectAction extends ExAction {
    public CloseProjectAction() {
        putValue(Action.NAME, "Close Current Project");
        putValue(Action.SMALL_ICON, ResourceManager.getImage("close-project.png"));
    }

    public void actionPerformed(ActionEvent e) {
        DesignerModel dm = DesignerModel.getInstance();
        // The project manager may report no current project, so the result is checked before
        // closing.
        Project project=dm.getProjectManager().getCurrentProject();
        if(project!=null){
            dm.closeProject(project);
        }
    }
}

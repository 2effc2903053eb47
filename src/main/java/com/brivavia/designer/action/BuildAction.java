/*
 * Menu and toolbar action that builds the project currently selected in the designer model, and
 * does nothing when no project is current.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.main.ProjectHelper;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class BuildAction extends ExAction {
    public BuildAction() {
        putValue(Action.NAME, "Build");
        putValue(Action.SMALL_ICON, ResourceManager.getImage("build.png"));
    }

    public void actionPerformed(ActionEvent e) {
        try{
            DesignerModel dm = DesignerModel.getInstance();
            Project project=dm.getProjectManager().getCurrentProject();
            if(project!=null){
                // No listener is passed, so nothing follows the build; StartTomcatAction passes a
                // listener here to chain service startup.
                ProjectHelper.buildProject(project,true,null);
            }
        }catch(Exception ex){
            // Any exception from the lookup or the build goes to the shared handler and does not
            // leave actionPerformed.
            ExceptionHandler.processException(ex);
        }
    }
}

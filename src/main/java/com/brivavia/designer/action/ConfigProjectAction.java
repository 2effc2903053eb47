package com.brivavia.designer.action;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.impl.common.ProjectPropPopupPanel;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ConfigProjectAction extends ExAction {
    public ConfigProjectAction() {
        putValue(Action.NAME, "Project Properties");
        putValue(Action.SMALL_ICON, ResourceManager.getImage("config-projects.png"));
    }

    /**
     * Edits the current project's properties in a popup. Values are copied back and saved only
     * when showEx returns OK; an exception from loading, updating or saving goes to the handler.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            DesignerModel dm = DesignerModel.getInstance();
            Project project = dm.getProjectManager().getCurrentProject();
            ProjectPropPopupPanel panel = new ProjectPropPopupPanel("Project Properties");
            panel.load(project);
            PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
            if (dlg.showEx() == PopupDialog.OK) {
                panel.update(project);
                project.save();
            }
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }
}

/*
 * Upgrades the current project and reports the result. Result 1 shows a success message and 0 a
 * no-newer-version message; 2 is turned into an exception that the handler reports.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.main.ProjectHelper;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class UpgradeProjectAction extends ExAction {
    public UpgradeProjectAction() {
        putValue(Action.NAME, "Upgrade Project");
    }

    public void actionPerformed(ActionEvent e) {
        DesignerModel dm=DesignerModel.getInstance();
        Project project=dm.getProjectManager().getCurrentProject();
        try{
            // Results other than 0, 1 and 2 pass with no dialog and no error.
            int result= ProjectHelper.upgradeProject(project);
            if(result==1){
                String message="Project upgrade successfully!";
                JOptionPane.showMessageDialog(Application.getMainFrame(),message);
            }else if(result==0){
                String message="No newer version found!";
                JOptionPane.showMessageDialog(Application.getMainFrame(),message);
            }else if(result==2){
                // Thrown inside the try, so the same handler reports it like any other upgrade
                // failure.
                throw new RuntimeException("Error occured during upgrading!");
            }
        }catch(Exception ex){
            ExceptionHandler.processException(ex);
        }
    }
}

/*
 * Creates a new project. The user picks a file in a save dialog, the path gets a ".dorado" suffix
 * if missing, an empty file is created if needed, and a properties popup is shown for a fresh
 * Project. On OK the properties are copied in and saved, ProjectHelper sets the project up, and
 * the file is opened in the designer model; any exception goes to the handler.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.impl.common.ProjectPropPopupPanel;
import com.brivavia.designer.main.ProjectHelper;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.model.ProjectFileFilter;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;

public class CreateProjectAction extends ExAction {
    /**
     * One chooser is kept for the action's lifetime, so it keeps its last directory between uses.
     */
    private JFileChooser fileChooser;

    public CreateProjectAction() {
        putValue(Action.NAME, "Create a New Project");
        putValue(Action.SMALL_ICON, ResourceManager.getImage("create-project.png"));
        fileChooser=new JFileChooser();
        fileChooser.setFileFilter(new ProjectFileFilter());
        fileChooser.setDialogTitle("Please Select The New Project File");
        fileChooser.setApproveButtonText("Create");
    }

    public void actionPerformed(ActionEvent e) {
        String PROJECT_EXT=".dorado";
        try{
            if(fileChooser.showSaveDialog(Application.getMainFrame())==JFileChooser.APPROVE_OPTION){
                String path=fileChooser.getSelectedFile().getAbsolutePath();
                // Example: choosing "demo" gives "demo.dorado", and "demo.dorado" is left as is.
                // The check is case-sensitive, so "demo.DORADO" becomes "demo.DORADO.dorado".
                if(!path.endsWith(PROJECT_EXT)){
                    path+=PROJECT_EXT;
                }
                File file=new File(path);
                // An existing file is kept as it is; otherwise an empty file is created before the
                // project object is built on it.
                if(!file.exists()){
                    file.createNewFile();
                }
                Project project=Project.createProject(file);
                ProjectPropPopupPanel panel = new ProjectPropPopupPanel("New Project");
                panel.load(project);
                PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
                // Saving and project creation happen only for a dialog result of OK; otherwise the
                // file created above stays on disk.
                if (dlg.showEx() == PopupDialog.OK) {
                    DesignerModel dm = DesignerModel.getInstance();
                    panel.update(project);
                    project.save();
                    // A false result is turned into a RuntimeException, which the catch below
                    // sends to the handler, so the project is not opened.
                    if (!ProjectHelper.createProject(project)) {
                        throw new RuntimeException("Error occured during creating a new project!");
                    }
                    // The project is opened from the file through the model, not added from the
                    // in-memory object.
                    dm.openProject(file);
                }
            }
        }catch(Exception ex){
            ExceptionHandler.processException(ex);
        }
    }
}

/*
 * Opens the current project's SQL query pad as a document, and does nothing when no project is
 * current.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class SqlQueryAction extends ExAction {
    public SqlQueryAction() {
        putValue(Action.NAME, "Sql Query Pad");
        putValue(Action.SMALL_ICON, ResourceManager.getImage("tool/sqlquery.png"));
    }

    public void actionPerformed(ActionEvent e) {
        DesignerModel dm = DesignerModel.getInstance();
        Project project=dm.getProjectManager().getCurrentProject();
        if(project!=null){
            // The pad is the child entry named "sql-query-pad" under the project's own file info,
            // not a file the user chooses.
            FileInfo fileInfo=project.getProjectFileInfo().getChild("sql-query-pad");
            project.openDocument(fileInfo,true);
        }
    }
}

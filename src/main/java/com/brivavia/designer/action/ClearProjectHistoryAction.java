/*
 * Clears the designer model's project history after the user confirms in a yes/no dialog.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.Application;
import com.brivavia.designer.model.DesignerModel;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class ClearProjectHistoryAction extends ExAction {
    public ClearProjectHistoryAction() {
        putValue(Action.NAME, "Clear Project History");
    }

    public void actionPerformed(ActionEvent e) {
        // Only an explicit Yes clears the history; No or closing the dialog leaves it unchanged.
        if(JOptionPane.showConfirmDialog(Application.getMainFrame(),"Sure to clear project history?","Confirmation", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
            DesignerModel dm = DesignerModel.getInstance();
            dm.clearProjects();
        }
    }
}

/*
 * Swing action named Save All with a save-all icon; firing it only calls saveAll on the
 * WorkSpacePanel given at construction, which does all the work.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.action.ExAction;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class SaveAllAction extends ExAction {
    
    private WorkSpacePanel adaptee;
    
    public SaveAllAction(WorkSpacePanel adaptee) {
        this.adaptee = adaptee;
        
        this.putValue(Action.NAME, "Save All");
        putValue(Action.SMALL_ICON, ResourceManager.getImage("save-all.png"));
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.saveAll();
    }

}

/*
 * Swing action named Show Messages with a messages icon; firing it passes the event to
 * showMessages_actionPerformed on the MainFrame given at construction.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class ShowMessagesAction extends AbstractAction {
    
    MainFrame adaptee;
    
    public ShowMessagesAction(MainFrame adaptee) {
        this.adaptee = adaptee;
        
        this.putValue(Action.NAME, "Show Messages");
        putValue(Action.SMALL_ICON, ResourceManager.getImage("messages.png"));
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.showMessages_actionPerformed(e);
    }

}

/*
 * Stops the server through the shared TomcatDelegate instance; unlike the start action, it needs
 * no current project and does not change any client's online state.
 */
package com.brivavia.designer.action;

import com.brivavia.designer.impl.server.TomcatDelegate;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class StopTomcatAction extends ExAction {
    public StopTomcatAction() {
        putValue(Action.NAME, "Shut Down Service");
        putValue(Action.SMALL_ICON, ResourceManager.getImage("tool/tomcat-stop.png"));
    }

    public void actionPerformed(ActionEvent e) {
        TomcatDelegate.getInstance().stopService();
    }
}

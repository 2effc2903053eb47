/*
 * Forwards clicks on the Browse menu item to the owning ProjectPanel's menuBrowse_actionPerformed,
 * which opens the selected web file's URL.
 */
package com.brivavia.designer.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectPanel_menuBrowse_actionAdapter implements ActionListener {
    ProjectPanel adaptee;

    ProjectPanel_menuBrowse_actionAdapter(ProjectPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuBrowse_actionPerformed(e);
    }
}

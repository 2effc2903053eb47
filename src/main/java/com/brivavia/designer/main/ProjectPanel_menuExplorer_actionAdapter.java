/*
 * Forwards clicks on the Explorer menu item to ProjectPanel.menuExplorer_actionPerformed, which
 * passes the selected folder, or a file's parent, to ExtTools.explorer.
 */
package com.brivavia.designer.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectPanel_menuExplorer_actionAdapter implements ActionListener {
    ProjectPanel adaptee;

    ProjectPanel_menuExplorer_actionAdapter(ProjectPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuExplorer_actionPerformed(e);
    }
}

/*
 * Relays tree selection changes to ProjectPanel.treeProject_valueChanged, which rebuilds the New
 * submenu and sets Browse visibility and Delete enablement for a single selected node.
 */
package com.brivavia.designer.main;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class ProjectPanel_treeProject_treeSelectionAdapter implements TreeSelectionListener {
    ProjectPanel adaptee;

    ProjectPanel_treeProject_treeSelectionAdapter(ProjectPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(TreeSelectionEvent e) {
        adaptee.treeProject_valueChanged(e);
    }
}

/*
 * Relays mouse clicks on the project tree to ProjectPanel.treeProject_mouseClicked, which handles
 * double-click opening and the right-click popup.
 */
package com.brivavia.designer.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ProjectPanel_treeProject_mouseAdapter extends MouseAdapter {
	ProjectPanel adaptee;

	ProjectPanel_treeProject_mouseAdapter(ProjectPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.treeProject_mouseClicked(e);
	}

}

/*
 * Action listener that hands each ActionEvent unchanged to MainFrame.menuAbout_actionPerformed on
 * the frame given at construction, keeping no other state.
 */
package com.brivavia.designer.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_menuAbout_ActionAdapter implements ActionListener {

	MainFrame adaptee;

	MainFrame_menuAbout_ActionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.menuAbout_actionPerformed(e);
	}
	
}

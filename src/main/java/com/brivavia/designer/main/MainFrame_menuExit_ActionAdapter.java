/*
 * Action listener that hands each ActionEvent unchanged to MainFrame.menuExit_actionPerformed on
 * the frame given at construction, keeping no other state.
 */
package com.brivavia.designer.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_menuExit_ActionAdapter implements ActionListener {

	MainFrame adaptee;

	MainFrame_menuExit_ActionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.menuExit_actionPerformed(e);
	}
	
}

/*
 * Action listener that hands each ActionEvent unchanged to
 * MainFrame.menuSeverVersion_actionPerformed on the frame given at construction, keeping no other
 * state.
 */
package com.brivavia.designer.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_menuSeverVersion_actionAdapter implements ActionListener {

	MainFrame adaptee;

	MainFrame_menuSeverVersion_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.menuSeverVersion_actionPerformed(e);
	}
	
}

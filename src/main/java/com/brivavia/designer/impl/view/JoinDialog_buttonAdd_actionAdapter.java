/*
 * Action listener that passes presses of the add button to
 * MasterLinkPanel.buttonAdd_actionPerformed on the panel it was given.
 */
package com.brivavia.designer.impl.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JoinDialog_buttonAdd_actionAdapter implements
		ActionListener {
	MasterLinkPanel adaptee;

	JoinDialog_buttonAdd_actionAdapter(MasterLinkPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonAdd_actionPerformed(e);
	}
}

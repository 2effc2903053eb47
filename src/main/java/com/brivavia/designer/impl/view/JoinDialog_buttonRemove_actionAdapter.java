/*
 * Action listener that passes presses of the remove button to
 * MasterLinkPanel.buttonRemove_actionPerformed on the panel it was given.
 */
package com.brivavia.designer.impl.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JoinDialog_buttonRemove_actionAdapter implements
		ActionListener {
	MasterLinkPanel adaptee;

	JoinDialog_buttonRemove_actionAdapter(MasterLinkPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonRemove_actionPerformed(e);
	}
}

/*
 * Forwards Cancel button clicks to ActionPathDialog.buttonCancel_actionPerformed, which disposes
 * the dialog without setting its OK flag.
 */
package com.brivavia.designer.impl.mapping;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionPathDialog_buttonCancel_actionAdapter implements ActionListener {
	ActionPathDialog adaptee;

	ActionPathDialog_buttonCancel_actionAdapter(ActionPathDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.buttonCancel_actionPerformed(e);
	}
}

/*
 * Forwards Cancel button clicks to the dialog's package-private buttonCancel_actionPerformed,
 * which is why the adapter lives in this package.
 */
package com.brivavia.designer.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupDialog_buttonCancel_actionAdapter implements ActionListener {
	PopupDialog adaptee;

	PopupDialog_buttonCancel_actionAdapter(PopupDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonCancel_actionPerformed(e);
	}
}

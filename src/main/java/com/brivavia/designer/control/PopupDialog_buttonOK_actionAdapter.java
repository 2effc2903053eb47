/*
 * Forwards OK button clicks to the dialog's package-private buttonOK_actionPerformed, which is why
 * the adapter lives in this package.
 */
package com.brivavia.designer.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupDialog_buttonOK_actionAdapter implements ActionListener {
	PopupDialog adaptee;

	PopupDialog_buttonOK_actionAdapter(PopupDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonOK_actionPerformed(e);
	}
}

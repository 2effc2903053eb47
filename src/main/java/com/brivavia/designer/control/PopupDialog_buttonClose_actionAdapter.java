/*
 * Forwards Close button clicks to the dialog's package-private buttonClose_actionPerformed, which
 * is why the adapter lives in this package.
 */
package com.brivavia.designer.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupDialog_buttonClose_actionAdapter implements ActionListener {
	PopupDialog adaptee;

	PopupDialog_buttonClose_actionAdapter(PopupDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonClose_actionPerformed(e);
	}
}

/*
 * Forwards OK button clicks to ActionPathDialog.buttonOK_actionPerformed, which stores the edited
 * path and closes the dialog.
 */
package com.brivavia.designer.impl.mapping;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionPathDialog_buttonOK_actionAdapter implements ActionListener {
	ActionPathDialog adaptee;

	ActionPathDialog_buttonOK_actionAdapter(ActionPathDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.buttonOK_actionPerformed(e);
	}
}

/*
 * Forwards clicks on the download-and-upgrade button of ConfirmUpgrade to its handler, which
 * records OPTION_YES and closes the dialog.
 */
package com.brivavia.designer.upgrade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmUpgrade_buttonYes_actionAdapter implements
		ActionListener {
	ConfirmUpgrade adaptee;

	ConfirmUpgrade_buttonYes_actionAdapter(ConfirmUpgrade adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonYes_actionPerformed(e);
	}
}

/*
 * Action listener that passes Close-button events on to the owning AboutBox, which disposes the
 * dialog.
 */
package com.brivavia.designer.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutBox_buttonClose_actionAdapter implements ActionListener {
	AboutBox adaptee;

	AboutBox_buttonClose_actionAdapter(AboutBox adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonClose_actionPerformed(e);
	}
}

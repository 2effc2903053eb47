/*
 * Forwards the Remove button's action events to LookupPanel.buttonRemove_actionPerformed, which is
 * package-private and reached through the stored panel.
 */
package com.brivavia.designer.impl.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LookupPanel_buttonRemove_actionAdapter implements ActionListener {
	LookupPanel adaptee;

	LookupPanel_buttonRemove_actionAdapter(LookupPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonRemove_actionPerformed(e);
	}
}

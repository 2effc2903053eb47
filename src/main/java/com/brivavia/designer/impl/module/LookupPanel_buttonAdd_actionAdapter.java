/*
 * Forwards the Add button's action events to LookupPanel.buttonAdd_actionPerformed, which is
 * package-private and reached through the stored panel.
 */
package com.brivavia.designer.impl.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LookupPanel_buttonAdd_actionAdapter implements ActionListener {
	LookupPanel adaptee;

	LookupPanel_buttonAdd_actionAdapter(LookupPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonAdd_actionPerformed(e);
	}
}

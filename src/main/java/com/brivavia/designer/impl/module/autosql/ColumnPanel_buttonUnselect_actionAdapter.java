/*
 * Forwards every action event it receives to ColumnPanel.buttonUnselect_actionPerformed. It is
 * registered on the panel's unselect button.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnPanel_buttonUnselect_actionAdapter implements
		ActionListener {
	ColumnPanel adaptee;

	ColumnPanel_buttonUnselect_actionAdapter(ColumnPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonUnselect_actionPerformed(e);
	}
}

/*
 * Forwards every action event it receives to ColumnPanel.buttonMoveUp_actionPerformed. It is
 * registered on the panel's move-up button.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnPanel_buttonMoveUp_actionAdapter implements
		ActionListener {
	ColumnPanel adaptee;

	ColumnPanel_buttonMoveUp_actionAdapter(ColumnPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonMoveUp_actionPerformed(e);
	}
}

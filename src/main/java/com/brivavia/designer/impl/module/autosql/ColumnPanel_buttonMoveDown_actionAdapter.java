/*
 * Forwards every action event it receives to ColumnPanel.buttonMoveDown_actionPerformed. It is
 * registered on the panel's move-down button.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnPanel_buttonMoveDown_actionAdapter implements
		ActionListener {
	ColumnPanel adaptee;

	ColumnPanel_buttonMoveDown_actionAdapter(ColumnPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonMoveDown_actionPerformed(e);
	}
}

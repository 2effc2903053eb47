/*
 * Forwards every action event it receives to ColumnPanel.buttonSelectAll_actionPerformed. It is
 * registered on the panel's select-all button.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnPanel_buttonSelectAll_actionAdapter implements
		ActionListener {
	ColumnPanel adaptee;

	ColumnPanel_buttonSelectAll_actionAdapter(ColumnPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonSelectAll_actionPerformed(e);
	}
}

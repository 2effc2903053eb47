/*
 * Forwards every action event it receives to ColumnPanel.buttonUnselectAll_actionPerformed. It is
 * registered on the panel's unselect-all button.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnPanel_buttonUnselectAll_actionAdapter implements
		ActionListener {
	ColumnPanel adaptee;

	ColumnPanel_buttonUnselectAll_actionAdapter(ColumnPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonUnselectAll_actionPerformed(e);
	}
}

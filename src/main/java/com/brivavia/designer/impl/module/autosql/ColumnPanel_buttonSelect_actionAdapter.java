/*
 * Forwards every action event to ColumnPanel.buttonSelect_actionPerformed. It is used by the
 * select button and by the repeat-click shortcut through doClick.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnPanel_buttonSelect_actionAdapter implements
		ActionListener {
	ColumnPanel adaptee;

	ColumnPanel_buttonSelect_actionAdapter(ColumnPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonSelect_actionPerformed(e);
	}
}

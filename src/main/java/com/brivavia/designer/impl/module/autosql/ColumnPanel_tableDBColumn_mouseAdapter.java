/*
 * Passes mouse clicks on the field table to ColumnPanel.tableDBColumn_mouseClicked. That handler
 * turns a quick repeat click into a select.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ColumnPanel_tableDBColumn_mouseAdapter extends MouseAdapter {
	ColumnPanel adaptee;

	ColumnPanel_tableDBColumn_mouseAdapter(ColumnPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.tableDBColumn_mouseClicked(e);
	}
}

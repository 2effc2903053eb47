/*
 * Passes focus-lost events from the selected-column table to ColumnPanel.tableColumn_focusLost.
 * There they may commit an open edit.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ColumnPanel_tableColumn_focusAdapter extends FocusAdapter {
	ColumnPanel adaptee;

	ColumnPanel_tableColumn_focusAdapter(ColumnPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.tableColumn_focusLost(e);
	}
}

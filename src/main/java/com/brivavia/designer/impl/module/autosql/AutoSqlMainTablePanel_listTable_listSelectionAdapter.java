/*
 * Passes each selection change in the table list to the panel, which copies the chosen name into
 * its text field.
 */
package com.brivavia.designer.impl.module.autosql;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AutoSqlMainTablePanel_listTable_listSelectionAdapter implements ListSelectionListener {
	AutoSqlMainTablePanel adaptee;

	AutoSqlMainTablePanel_listTable_listSelectionAdapter(AutoSqlMainTablePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(ListSelectionEvent e) {
		adaptee.listTable_valueChanged(e);
	}

}

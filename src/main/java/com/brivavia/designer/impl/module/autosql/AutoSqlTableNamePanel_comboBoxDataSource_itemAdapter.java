/*
 * Passes item events from the data-source combo to AutoSqlMainTablePanel's handler; the panel's
 * constructor attaches it alongside the other combo adapter.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AutoSqlTableNamePanel_comboBoxDataSource_itemAdapter implements ItemListener {
	AutoSqlMainTablePanel adaptee;

	AutoSqlTableNamePanel_comboBoxDataSource_itemAdapter(AutoSqlMainTablePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.comboBoxDataSource_itemStateChanged(e);
	}

}

/*
 * Passes item events from the data-source combo to the main-table panel's handler, which may
 * reload the table list.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AutoSqlMainTablePanel_comboBoxDataSource_itemAdapter implements ItemListener {
	AutoSqlMainTablePanel adaptee;

	AutoSqlMainTablePanel_comboBoxDataSource_itemAdapter(AutoSqlMainTablePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.comboBoxDataSource_itemStateChanged(e);
	}

}

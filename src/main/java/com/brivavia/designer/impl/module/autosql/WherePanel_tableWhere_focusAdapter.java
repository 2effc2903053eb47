package com.brivavia.designer.impl.module.autosql;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards only focus loss of the where table to WherePanel.
 */
class WherePanel_tableWhere_focusAdapter extends FocusAdapter {

	WherePanel adaptee;

	WherePanel_tableWhere_focusAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.tableWhere_focusLost(e);
	}
}

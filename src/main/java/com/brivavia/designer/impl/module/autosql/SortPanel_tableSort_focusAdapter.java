/*
 * Overrides only focusLost of FocusAdapter and passes each such event unchanged to
 * tableSort_focusLost on the SortPanel given at construction.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SortPanel_tableSort_focusAdapter extends FocusAdapter {

	SortPanel adaptee;

	SortPanel_tableSort_focusAdapter(SortPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.tableSort_focusLost(e);
	}
}

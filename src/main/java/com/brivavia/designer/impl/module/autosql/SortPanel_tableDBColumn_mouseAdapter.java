/*
 * Overrides only mouseClicked of MouseAdapter and passes each click event unchanged to
 * tableDBColumn_mouseClicked on the SortPanel given at construction.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SortPanel_tableDBColumn_mouseAdapter extends MouseAdapter {

	SortPanel adaptee;

	SortPanel_tableDBColumn_mouseAdapter(SortPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.tableDBColumn_mouseClicked(e);
	}
}

package com.brivavia.designer.impl.module.autosql;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards only mouse clicks on the column table to the WherePanel handler.
 */
class WherePanel_tableDBColumn_mouseAdapter extends MouseAdapter {

	WherePanel adaptee;

	WherePanel_tableDBColumn_mouseAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.tableDBColumn_mouseClicked(e);
	}
}

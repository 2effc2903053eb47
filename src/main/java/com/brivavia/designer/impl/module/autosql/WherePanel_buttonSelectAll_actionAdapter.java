package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the select-all button's action events to the owning WherePanel handler.
 */
class WherePanel_buttonSelectAll_actionAdapter implements ActionListener {

	WherePanel adaptee;

	WherePanel_buttonSelectAll_actionAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonSelectAll_actionPerformed(e);
	}
}

package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the add and/or button's action events to the WherePanel handler.
 */
class WherePanel_buttonAddAndOr_actionAdapter implements ActionListener {

	WherePanel adaptee;

	WherePanel_buttonAddAndOr_actionAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonAddAndOr_actionPerformed(e);
	}
}

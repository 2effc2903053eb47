package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the delete-rule button's action events to the WherePanel handler.
 */
class WherePanel_buttonDeleteRule_actionAdapter implements ActionListener {

	WherePanel adaptee;

	WherePanel_buttonDeleteRule_actionAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonDeleteRule_actionPerformed(e);
	}
}

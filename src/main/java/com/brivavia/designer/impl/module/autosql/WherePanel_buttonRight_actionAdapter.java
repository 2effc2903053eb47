package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the right button's action events to the owning WherePanel handler.
 */
class WherePanel_buttonRight_actionAdapter implements ActionListener {

	WherePanel adaptee;

	WherePanel_buttonRight_actionAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonRight_actionPerformed(e);
	}
}

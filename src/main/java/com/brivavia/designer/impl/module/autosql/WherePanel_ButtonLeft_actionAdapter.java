package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the left button's action events to the owning WherePanel handler.
 */
class WherePanel_ButtonLeft_actionAdapter implements ActionListener {

	WherePanel adaptee;

	WherePanel_ButtonLeft_actionAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ButtonLeft_actionPerformed(e);
	}
}

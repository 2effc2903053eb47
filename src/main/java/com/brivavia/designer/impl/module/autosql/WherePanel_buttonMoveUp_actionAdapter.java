package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the move-up button's action events to the owning WherePanel handler.
 */
class WherePanel_buttonMoveUp_actionAdapter implements ActionListener {

	WherePanel adaptee;

	WherePanel_buttonMoveUp_actionAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonMoveUp_actionPerformed(e);
	}
}

package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the move-down button's action events to the owning WherePanel handler.
 */
class WherePanel_buttonMoveDown_actionAdapter implements ActionListener {

	WherePanel adaptee;

	WherePanel_buttonMoveDown_actionAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonMoveDown_actionPerformed(e);
	}
}

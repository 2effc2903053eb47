package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the unselect button's action events to the owning WherePanel handler.
 */
class WherePanel_buttonUnselect_actionAdapter implements ActionListener {

	WherePanel adaptee;

	WherePanel_buttonUnselect_actionAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonUnselect_actionPerformed(e);
	}
}

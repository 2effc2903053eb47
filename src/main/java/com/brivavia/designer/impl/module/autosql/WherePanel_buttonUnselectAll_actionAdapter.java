package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the unselect-all button's action events to the WherePanel handler.
 */
class WherePanel_buttonUnselectAll_actionAdapter implements ActionListener {

	WherePanel adaptee;

	WherePanel_buttonUnselectAll_actionAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonUnselectAll_actionPerformed(e);
	}
}

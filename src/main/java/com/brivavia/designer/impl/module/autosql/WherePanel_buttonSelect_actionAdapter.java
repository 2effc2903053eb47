package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the select button's action events to the owning WherePanel handler.
 */
class WherePanel_buttonSelect_actionAdapter implements ActionListener {

	WherePanel adaptee;

	WherePanel_buttonSelect_actionAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonSelect_actionPerformed(e);
	}
}

package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the add-SQL button's action events to the owning WherePanel handler.
 */
class WherePanel_buttonAddSql_actionAdapter implements ActionListener {

	WherePanel adaptee;

	WherePanel_buttonAddSql_actionAdapter(WherePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonAddSql_actionPerformed(e);
	}
}

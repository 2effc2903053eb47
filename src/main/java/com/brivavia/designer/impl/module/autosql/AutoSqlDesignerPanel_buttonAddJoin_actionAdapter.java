/*
 * Forwards action events to the panel's add-join handler, so a button can be wired through a small
 * listener that holds the target panel.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoSqlDesignerPanel_buttonAddJoin_actionAdapter implements ActionListener {
	AutoSqlDesignerPanel adaptee;

	AutoSqlDesignerPanel_buttonAddJoin_actionAdapter(AutoSqlDesignerPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonAddJoin_actionPerformed(e);
	}

}

/*
 * Forwards action events to the panel's join-properties handler, so a button can be wired through
 * a small listener that holds the target panel.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoSqlDesignerPanel_buttonJoinProperties_actionAdapter implements ActionListener {
	AutoSqlDesignerPanel adaptee;

	AutoSqlDesignerPanel_buttonJoinProperties_actionAdapter(AutoSqlDesignerPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonJoinProperties_actionPerformed(e);
	}

}

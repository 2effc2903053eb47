/*
 * Forwards action events to the panel's preview handler, so a button can be wired through a small
 * listener object that holds the target panel.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoSqlDesignerPanel_buttonPreview_actionAdapter implements ActionListener {
	AutoSqlDesignerPanel adaptee;

	AutoSqlDesignerPanel_buttonPreview_actionAdapter(AutoSqlDesignerPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonPreview_actionPerformed(e);
	}

}

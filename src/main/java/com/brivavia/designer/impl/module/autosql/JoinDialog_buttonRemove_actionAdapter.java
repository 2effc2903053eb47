/*
 * Forwards clicks of the Remove button to JoinPanel.buttonRemove_actionPerformed, which deletes
 * the selected relation from the list.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JoinDialog_buttonRemove_actionAdapter implements ActionListener {
	JoinPanel adaptee;

	JoinDialog_buttonRemove_actionAdapter(JoinPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonRemove_actionPerformed(e);
	}
}

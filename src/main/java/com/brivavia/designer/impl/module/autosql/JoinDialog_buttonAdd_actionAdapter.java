/*
 * Forwards clicks of the Add button to JoinPanel.buttonAdd_actionPerformed, which turns the
 * selected field pair into a relation.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JoinDialog_buttonAdd_actionAdapter implements ActionListener {
	JoinPanel adaptee;

	JoinDialog_buttonAdd_actionAdapter(JoinPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonAdd_actionPerformed(e);
	}
}

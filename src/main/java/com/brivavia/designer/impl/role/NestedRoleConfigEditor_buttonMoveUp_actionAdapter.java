/*
 * Passes clicks of the move-up button to buttonMoveUp_actionPerformed on the editor supplied by
 * jbInit.
 */
package com.brivavia.designer.impl.role;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NestedRoleConfigEditor_buttonMoveUp_actionAdapter implements
		ActionListener {
	NestedRoleConfigEditor adaptee;

	NestedRoleConfigEditor_buttonMoveUp_actionAdapter(
			NestedRoleConfigEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonMoveUp_actionPerformed(e);
	}
}

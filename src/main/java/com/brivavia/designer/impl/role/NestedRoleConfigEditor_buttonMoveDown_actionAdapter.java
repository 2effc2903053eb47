/*
 * Passes clicks of the move-down button to buttonMoveDown_actionPerformed on the editor supplied
 * by jbInit, which then shifts the role one place down.
 */
package com.brivavia.designer.impl.role;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NestedRoleConfigEditor_buttonMoveDown_actionAdapter implements
		ActionListener {
	NestedRoleConfigEditor adaptee;

	NestedRoleConfigEditor_buttonMoveDown_actionAdapter(
			NestedRoleConfigEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonMoveDown_actionPerformed(e);
	}
}

/*
 * Forwards clicks on the Syntax Check button to buttonCheck_actionPerformed of the editor passed
 * in, as registered by jbInit.
 */
package com.brivavia.designer.impl.role;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NestedRoleConfigEditor_buttonCheck_actionAdapter implements
		ActionListener {
	NestedRoleConfigEditor adaptee;

	NestedRoleConfigEditor_buttonCheck_actionAdapter(
			NestedRoleConfigEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonCheck_actionPerformed(e);
	}
}

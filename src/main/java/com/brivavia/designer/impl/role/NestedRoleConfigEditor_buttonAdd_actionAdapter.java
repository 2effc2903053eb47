/*
 * Forwards clicks on the Add Role button to the editor's buttonAdd_actionPerformed; jbInit
 * registers one instance with the editor as adaptee.
 */
package com.brivavia.designer.impl.role;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NestedRoleConfigEditor_buttonAdd_actionAdapter implements
		ActionListener {
	NestedRoleConfigEditor adaptee;

	NestedRoleConfigEditor_buttonAdd_actionAdapter(NestedRoleConfigEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonAdd_actionPerformed(e);
	}
}

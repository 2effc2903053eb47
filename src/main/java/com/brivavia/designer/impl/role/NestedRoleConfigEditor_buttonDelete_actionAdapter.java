/*
 * Passes Delete Role button clicks to buttonDelete_actionPerformed on the editor that jbInit gives
 * it as adaptee.
 */
package com.brivavia.designer.impl.role;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NestedRoleConfigEditor_buttonDelete_actionAdapter implements
		ActionListener {
	NestedRoleConfigEditor adaptee;

	NestedRoleConfigEditor_buttonDelete_actionAdapter(
			NestedRoleConfigEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonDelete_actionPerformed(e);
	}
}

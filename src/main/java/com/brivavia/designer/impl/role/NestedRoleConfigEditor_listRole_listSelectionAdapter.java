/*
 * Relays every selection change of the role list to listRole_valueChanged, which flushes the old
 * role's edits and shows the new one.
 */
package com.brivavia.designer.impl.role;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NestedRoleConfigEditor_listRole_listSelectionAdapter implements
		ListSelectionListener {
	NestedRoleConfigEditor adaptee;

	NestedRoleConfigEditor_listRole_listSelectionAdapter(
			NestedRoleConfigEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(ListSelectionEvent e) {
		adaptee.listRole_valueChanged(e);
	}
}

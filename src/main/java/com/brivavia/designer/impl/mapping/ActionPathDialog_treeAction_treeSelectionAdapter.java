/*
 * Forwards selection changes in the Actions tree to ActionPathDialog.treeAction_valueChanged,
 * which writes the controller or action path into the path field.
 */
package com.brivavia.designer.impl.mapping;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class ActionPathDialog_treeAction_treeSelectionAdapter implements TreeSelectionListener {
	ActionPathDialog adaptee;

	ActionPathDialog_treeAction_treeSelectionAdapter(ActionPathDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void valueChanged(TreeSelectionEvent e) {
		adaptee.treeAction_valueChanged(e);
	}
}

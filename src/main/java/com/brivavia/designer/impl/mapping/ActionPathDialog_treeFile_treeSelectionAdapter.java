/*
 * Forwards selection changes in the Web Files tree to ActionPathDialog.treeFile_valueChanged,
 * which writes the selected file's slash path into the field.
 */
package com.brivavia.designer.impl.mapping;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class ActionPathDialog_treeFile_treeSelectionAdapter implements TreeSelectionListener {
	ActionPathDialog adaptee;

	ActionPathDialog_treeFile_treeSelectionAdapter(ActionPathDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void valueChanged(TreeSelectionEvent e) {
		adaptee.treeFile_valueChanged(e);
	}
}

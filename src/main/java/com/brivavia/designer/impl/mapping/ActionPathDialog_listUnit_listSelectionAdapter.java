/*
 * Forwards selection changes in the mapping file list to ActionPathDialog.listUnit_valueChanged,
 * which rebuilds the Actions tree for the selected file.
 */
package com.brivavia.designer.impl.mapping;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ActionPathDialog_listUnit_listSelectionAdapter implements ListSelectionListener {
	ActionPathDialog adaptee;

	ActionPathDialog_listUnit_listSelectionAdapter(ActionPathDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void valueChanged(ListSelectionEvent e) {
		adaptee.listUnit_valueChanged(e);
	}
}

/*
 * Selection listener that forwards each selection change in the field tree to the held
 * LookupPanel's treeField_valueChanged.
 */
package com.brivavia.designer.impl.module;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class LookupDialog_treeField_treeSelectionAdapter implements
		TreeSelectionListener {
	LookupPanel adaptee;

	LookupDialog_treeField_treeSelectionAdapter(LookupPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(TreeSelectionEvent e) {
		adaptee.treeField_valueChanged(e);
	}
}

/*
 * Selection listener that forwards each selection change in the module tree to the held
 * LookupPanel's treeModule_valueChanged.
 */
package com.brivavia.designer.impl.module;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class LookupDialog_treeModule_treeSelectionAdapter implements
		TreeSelectionListener {
	LookupPanel adaptee;

	LookupDialog_treeModule_treeSelectionAdapter(LookupPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(TreeSelectionEvent e) {
		adaptee.treeModule_valueChanged(e);
	}
}

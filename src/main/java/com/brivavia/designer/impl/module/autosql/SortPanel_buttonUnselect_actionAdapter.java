/*
 * Forwards every ActionEvent it receives, unchanged, to buttonUnselect_actionPerformed on the
 * SortPanel passed to its constructor; it keeps no other state.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortPanel_buttonUnselect_actionAdapter implements ActionListener {

	SortPanel adaptee;

	SortPanel_buttonUnselect_actionAdapter(SortPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonUnselect_actionPerformed(e);
	}
}

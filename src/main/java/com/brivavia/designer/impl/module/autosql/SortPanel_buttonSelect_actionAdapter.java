/*
 * Forwards every ActionEvent it receives, unchanged, to buttonSelect_actionPerformed on the
 * SortPanel passed to its constructor; it keeps no other state.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortPanel_buttonSelect_actionAdapter implements ActionListener {

	SortPanel adaptee;

	SortPanel_buttonSelect_actionAdapter(SortPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonSelect_actionPerformed(e);
	}
}

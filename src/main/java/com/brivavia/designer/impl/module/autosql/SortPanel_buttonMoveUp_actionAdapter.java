/*
 * Forwards every ActionEvent it receives, unchanged, to buttonMoveUp_actionPerformed on the
 * SortPanel passed to its constructor; it keeps no other state.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortPanel_buttonMoveUp_actionAdapter implements ActionListener {

	SortPanel adaptee;

	SortPanel_buttonMoveUp_actionAdapter(SortPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonMoveUp_actionPerformed(e);
	}
}

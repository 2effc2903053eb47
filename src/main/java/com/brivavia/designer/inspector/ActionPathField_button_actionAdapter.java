/*
 * Routes the action events of an AbstractButtonField's "..." button to that field's
 * package-private handler, which asks the subclass for a new value.
 */
package com.brivavia.designer.inspector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionPathField_button_actionAdapter implements
		ActionListener {
	AbstractButtonField adaptee;

	ActionPathField_button_actionAdapter(AbstractButtonField adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.button_actionPerformed(e);
	}
}

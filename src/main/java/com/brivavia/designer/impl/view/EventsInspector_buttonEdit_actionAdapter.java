/*
 * Action listener that passes presses of the edit button to
 * EventsInspector.buttonEdit_actionPerformed on the inspector it was given.
 */
package com.brivavia.designer.impl.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventsInspector_buttonEdit_actionAdapter implements
		ActionListener {
	EventsInspector adaptee;

	EventsInspector_buttonEdit_actionAdapter(EventsInspector adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonEdit_actionPerformed(e);
	}
}

/*
 * Action listener that passes presses of the delete button to
 * EventsInspector.buttonDelete_actionPerformed on the inspector it was given.
 */
package com.brivavia.designer.impl.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventsInspector_buttonDelete_actionAdapter implements
		ActionListener {
	EventsInspector adaptee;

	EventsInspector_buttonDelete_actionAdapter(EventsInspector adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.buttonDelete_actionPerformed(e);
	}
}

/*
 * Mouse listener that passes each click on the events table to
 * EventsInspector.tableEvent_mouseClicked, where double clicks are detected.
 */
package com.brivavia.designer.impl.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EventsInspector_tableEvent_mouseAdapter extends MouseAdapter {
	EventsInspector adaptee;

	EventsInspector_tableEvent_mouseAdapter(EventsInspector adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.tableEvent_mouseClicked(e);
	}
}

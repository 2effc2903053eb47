/*
 * Ancestor listener that the script panel registers during layout setup. Every callback is empty,
 * so these events change nothing.
 */
package com.brivavia.designer.impl.view;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class EventScriptPanelAncestorAdapter implements AncestorListener {
	EventScriptPanel adaptee;

	EventScriptPanelAncestorAdapter(EventScriptPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void ancestorAdded(AncestorEvent e) {
	}

	public void ancestorMoved(AncestorEvent e) {
	}

	public void ancestorRemoved(AncestorEvent e) {
	}
}

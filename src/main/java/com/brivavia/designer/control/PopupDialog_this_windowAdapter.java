/*
 * Forwards window activation to the dialog's package-private this_windowActivated, which calls the
 * panel's onShown.
 */
package com.brivavia.designer.control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PopupDialog_this_windowAdapter extends WindowAdapter {
	PopupDialog adaptee;

	PopupDialog_this_windowAdapter(PopupDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void windowActivated(WindowEvent e) {
		adaptee.this_windowActivated(e);
	}
}

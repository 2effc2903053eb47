/*
 * Forwards each mouse click on an AbstractButtonField's text area to that field's package-private
 * handler, which detects double clicks.
 */
package com.brivavia.designer.inspector;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AbstractButtonField_textfield_mouseAdapter extends MouseAdapter {
	AbstractButtonField adaptee;

	AbstractButtonField_textfield_mouseAdapter(AbstractButtonField adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.textfield_mouseClicked(e);
	}
}

/*
 * Forwards action events from the button to the package-private handler of the owning
 * TextFieldWithButton, so the panel reacts to clicks without implementing ActionListener itself.
 */
package com.brivavia.designer.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextFieldWithButton_button_actionAdapter implements
		ActionListener {

	TextFieldWithButton adaptee;

	TextFieldWithButton_button_actionAdapter(TextFieldWithButton adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.button_actionPerformed(e);
	}
}

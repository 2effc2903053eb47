/*
 * Action bound to the property inspector, named Functions and without an icon.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.editor.DocumentAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class FunctionsAction extends DocumentAction {
	public FunctionsAction(PropertyInspector adaptee) {
		super(adaptee);
		putValue(Action.NAME, "Functions");
	}

	public void actionPerformed(ActionEvent e) {

	}
}

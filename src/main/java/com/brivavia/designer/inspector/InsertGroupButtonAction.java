/*
 * Pressing the group button shows its menu just right of the button, aligned with its top, at an x
 * equal to the button's width plus one pixel.
 */
package com.brivavia.designer.inspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InsertGroupButtonAction extends AbstractAction {
	private InsertGroupButton adaptee;

	public InsertGroupButtonAction(InsertGroupButton adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.getMenu().show(adaptee, adaptee.getWidth() + 1, 0);
	}
}

/*
 * Swing action named Delete with the delete icon. Performing it casts the adaptee back to
 * PropertyInspector and hands the event to that inspector's delete handler.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.editor.DocumentAction;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class DeleteNodeAction extends DocumentAction {
	public DeleteNodeAction(PropertyInspector adaptee) {
		super(adaptee);
		putValue(Action.NAME, "Delete");
		putValue(Action.SMALL_ICON, ResourceManager.getImage("delete.png"));
	}

	public void actionPerformed(ActionEvent e) {
		((PropertyInspector) adaptee).DeleteAction_actionPerformed(e);
	}
}

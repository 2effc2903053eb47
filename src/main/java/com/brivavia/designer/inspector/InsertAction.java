/*
 * Action bound to the property inspector, named Insert and shown with the insert icon loaded
 * through the resource manager.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.editor.DocumentAction;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class InsertAction extends DocumentAction {
	public InsertAction(PropertyInspector adaptee) {
		super(adaptee);
		putValue(Action.NAME, "Insert");
		putValue(Action.SMALL_ICON, ResourceManager.getImage("insert.png"));
	}

	public void actionPerformed(ActionEvent e) {

	}
}

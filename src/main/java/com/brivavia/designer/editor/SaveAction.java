/*
 * Action labelled Save with the save.png icon; each activation calls saveActionPerformed on
 * whichever editor is currently the adaptee.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveAction extends DocumentAction {

	public SaveAction(DocumentEditor adaptee) {
		super(adaptee);
		putValue(AbstractAction.NAME, "Save");
		putValue(AbstractAction.SMALL_ICON, ResourceManager.getImage("save.png"));
	}

	public void actionPerformed(ActionEvent e) {
	    adaptee.saveActionPerformed(e);
    }
}

/*
 * Action labelled Redo with the redo.png icon; each activation calls redoActionPerformed on
 * whichever editor is currently the adaptee.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RedoAction extends DocumentAction {

	public RedoAction(DocumentEditor adaptee) {
		super(adaptee);
		putValue(AbstractAction.NAME, "Redo");
        putValue(AbstractAction.SMALL_ICON, ResourceManager.getImage("redo.png"));
	}

	public void actionPerformed(ActionEvent e) {
	    adaptee.redoActionPerformed(e);
    }
}

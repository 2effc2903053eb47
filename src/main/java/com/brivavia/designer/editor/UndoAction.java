/*
 * Action labelled Undo with the undo.png icon; each activation calls undoActionPerformed on
 * whichever editor is currently the adaptee.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UndoAction extends DocumentAction {
    
	public UndoAction(DocumentEditor adaptee) {
		super(adaptee);
		putValue(AbstractAction.NAME, "Undo");
        putValue(AbstractAction.SMALL_ICON, ResourceManager.getImage("undo.png"));
	}

	public void actionPerformed(ActionEvent e) {
	    adaptee.undoActionPerformed(e);
    }
}

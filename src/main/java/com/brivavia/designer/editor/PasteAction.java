/*
 * Action labelled Paste with the paste.png icon; each activation calls pasteActionPerformed on
 * whichever editor is currently the adaptee.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PasteAction extends DocumentAction {

	public PasteAction(DocumentEditor adaptee) {
		super(adaptee);
		putValue(AbstractAction.NAME, "Paste");
		putValue(AbstractAction.SMALL_ICON, ResourceManager.getImage("paste.png"));
	}

	public void actionPerformed(ActionEvent e) {
	    adaptee.pasteActionPerformed(e);
    }
}

/*
 * Action labelled Copy with the copy.png icon; each activation calls copyActionPerformed on
 * whichever editor is currently the adaptee.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyAction extends DocumentAction {

	public CopyAction(DocumentEditor adaptee) {
		super(adaptee);
		putValue(AbstractAction.NAME, "Copy");
		putValue(AbstractAction.SMALL_ICON, ResourceManager
		        .getImage("copy.png"));
	}

	public void actionPerformed(ActionEvent e) {
	    adaptee.copyActionPerformed(e);
	}
}

/*
 * Action labelled Cut with the cut.png icon; each activation calls cutActionPerformed on whichever
 * editor is currently the adaptee.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CutAction extends DocumentAction {

	public CutAction(DocumentEditor adaptee) {
		super(adaptee);
		putValue(AbstractAction.NAME, "Cut");
		putValue(AbstractAction.SMALL_ICON, ResourceManager.getImage("cut.png"));
	}

	public void actionPerformed(ActionEvent e) {
	    adaptee.cutActionPerformed(e);
    }

}

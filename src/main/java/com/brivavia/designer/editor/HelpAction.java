/*
 * Action labelled Help with the help.png icon; each activation calls helpActionPerformed on
 * whichever editor is currently the adaptee.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends DocumentAction {

	public HelpAction(DocumentEditor adaptee) {
		super(adaptee);
		putValue(AbstractAction.NAME, "Help");
		putValue(AbstractAction.SMALL_ICON, ResourceManager.getImage("help.png"));
	}

	public void actionPerformed(ActionEvent e) {
	    adaptee.helpActionPerformed(e);
    }

}

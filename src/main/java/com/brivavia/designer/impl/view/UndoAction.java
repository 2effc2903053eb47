/*
 * Swing action labelled Undo with the undo icon that forwards each action event to the script
 * panel's undoActionPerformed.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

class UndoAction extends ScriptAction {
	  public UndoAction(EventScriptPanel adaptee) {
	    super(adaptee);
	    putValue(NAME, "Undo");
	    putValue(SMALL_ICON,ResourceManager.getImage("undo.png"));
	  }

	  public void actionPerformed(ActionEvent e) {
	    adaptee.undoActionPerformed(e);
	  }
	}

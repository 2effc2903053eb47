/*
 * Provides the Redo action for the event script editor, with its label and icon, and passes clicks
 * to the panel's redo handler.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class RedoAction extends ScriptAction {

  public RedoAction(EventScriptPanel adaptee) {
    super(adaptee);
    putValue(Action.NAME, "Redo");
    putValue(Action.SMALL_ICON, ResourceManager.getImage("redo.png"));
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.redoActionPerformed(e);
  }
}

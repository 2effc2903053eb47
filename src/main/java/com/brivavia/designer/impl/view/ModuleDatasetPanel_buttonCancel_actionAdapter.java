/*
 * Forwards Cancel button clicks to SourceDatasetDialog.buttonCancel_actionPerformed.
 */
package com.brivavia.designer.impl.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModuleDatasetPanel_buttonCancel_actionAdapter implements ActionListener {
  SourceDatasetDialog adaptee;

  ModuleDatasetPanel_buttonCancel_actionAdapter(SourceDatasetDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonCancel_actionPerformed(e);
  }
}

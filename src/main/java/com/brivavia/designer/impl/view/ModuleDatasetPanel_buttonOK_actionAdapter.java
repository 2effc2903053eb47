/*
 * Forwards OK button clicks to SourceDatasetDialog.buttonOK_actionPerformed.
 */
package com.brivavia.designer.impl.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModuleDatasetPanel_buttonOK_actionAdapter implements ActionListener {
  SourceDatasetDialog adaptee;

  ModuleDatasetPanel_buttonOK_actionAdapter(SourceDatasetDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonOK_actionPerformed(e);
  }
}

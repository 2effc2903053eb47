/*
 * Forwards action events from the Edit toolbar button to
 * NestedDataSourceEditor.buttonEdit_actionPerformed, passing each event through unchanged.
 */
package com.brivavia.designer.impl.datasource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NestedDataSourceEditor_buttonEdit_actionAdapter implements
    ActionListener {
  NestedDataSourceEditor adaptee;

  NestedDataSourceEditor_buttonEdit_actionAdapter(
      NestedDataSourceEditor adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonEdit_actionPerformed(e);
  }
}

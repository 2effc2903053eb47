/*
 * Forwards action events from the Validate toolbar button to
 * NestedDataSourceEditor.buttonValidate_actionPerformed, passing each event through unchanged.
 */
package com.brivavia.designer.impl.datasource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NestedDataSourceEditor_buttonValidate_actionAdapter
    implements ActionListener {
  NestedDataSourceEditor adaptee;

  NestedDataSourceEditor_buttonValidate_actionAdapter(
      NestedDataSourceEditor adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonValidate_actionPerformed(e);
  }
}

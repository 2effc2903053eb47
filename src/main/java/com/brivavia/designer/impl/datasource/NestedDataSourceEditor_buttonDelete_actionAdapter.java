/*
 * Forwards action events from the Delete toolbar button to
 * NestedDataSourceEditor.buttonDelete_actionPerformed, passing each event through unchanged.
 */
package com.brivavia.designer.impl.datasource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NestedDataSourceEditor_buttonDelete_actionAdapter implements
    ActionListener {
  NestedDataSourceEditor adaptee;

  NestedDataSourceEditor_buttonDelete_actionAdapter(
      NestedDataSourceEditor adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonDelete_actionPerformed(e);
  }
}

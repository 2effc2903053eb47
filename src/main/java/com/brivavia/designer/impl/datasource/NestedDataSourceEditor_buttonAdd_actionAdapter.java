/*
 * Forwards action events from the Add toolbar button to
 * NestedDataSourceEditor.buttonAdd_actionPerformed, passing each event through unchanged.
 */
package com.brivavia.designer.impl.datasource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NestedDataSourceEditor_buttonAdd_actionAdapter implements
    ActionListener {
  NestedDataSourceEditor adaptee;

  NestedDataSourceEditor_buttonAdd_actionAdapter(
      NestedDataSourceEditor adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonAdd_actionPerformed(e);
  }
}

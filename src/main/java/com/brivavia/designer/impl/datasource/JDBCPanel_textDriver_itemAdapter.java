/*
 * Forwards item events from JDBCPanel's driver combo box to textDriver_itemStateChanged, passing
 * each event through unchanged.
 */
package com.brivavia.designer.impl.datasource;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class JDBCPanel_textDriver_itemAdapter implements
    ItemListener {
  JDBCPanel adaptee;

  JDBCPanel_textDriver_itemAdapter(JDBCPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.textDriver_itemStateChanged(e);
  }
}

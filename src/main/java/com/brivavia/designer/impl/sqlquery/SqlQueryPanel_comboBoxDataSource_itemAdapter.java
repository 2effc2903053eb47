/*
 * Forwards each item event from the data source combo box to the panel, which reloads the schema
 * tree when the selection changes.
 */
package com.brivavia.designer.impl.sqlquery;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SqlQueryPanel_comboBoxDataSource_itemAdapter implements ItemListener {
  SqlQueryPanel adaptee;

  SqlQueryPanel_comboBoxDataSource_itemAdapter(SqlQueryPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.comboBoxDataSource_itemStateChanged(e);
  }
}

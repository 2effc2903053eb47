/*
 * Forwards mouse clicks on the data source table to
 * NestedDataSourceEditor.tableDataSource_mouseClicked; all other mouse events keep MouseAdapter's
 * empty handlers.
 */
package com.brivavia.designer.impl.datasource;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NestedDataSourceEditor_tableDataSource_mouseAdapter
    extends MouseAdapter {
  NestedDataSourceEditor adaptee;

  NestedDataSourceEditor_tableDataSource_mouseAdapter(
      NestedDataSourceEditor adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.tableDataSource_mouseClicked(e);
  }
}

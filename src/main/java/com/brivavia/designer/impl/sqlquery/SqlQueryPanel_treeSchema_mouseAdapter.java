/*
 * Extends MouseAdapter so only clicks are handled, forwarding each to treeSchema_mouseClicked,
 * where double-clicks are detected by timing.
 */
package com.brivavia.designer.impl.sqlquery;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SqlQueryPanel_treeSchema_mouseAdapter extends MouseAdapter {
  SqlQueryPanel adaptee;

  SqlQueryPanel_treeSchema_mouseAdapter(SqlQueryPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.treeSchema_mouseClicked(e);
  }
}

package com.brivavia.designer.impl.sqlquery;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Forwards schema tree expansion to the panel, which loads a table's columns on first expand.
 */
class SqlQueryPanel_treeSchema_treeWillExpandAdapter implements TreeWillExpandListener {
  SqlQueryPanel adaptee;

  SqlQueryPanel_treeSchema_treeWillExpandAdapter(SqlQueryPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
    adaptee.treeSchema_treeWillExpand(e);
  }
  public void treeWillCollapse(TreeExpansionEvent e) {
  }
}

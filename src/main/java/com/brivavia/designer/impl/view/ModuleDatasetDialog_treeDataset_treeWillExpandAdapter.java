package com.brivavia.designer.impl.view;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Forwards dataset tree expansion to the SourceDatasetDialog it was built with.
 */
class ModuleDatasetDialog_treeDataset_treeWillExpandAdapter implements TreeWillExpandListener {
  SourceDatasetDialog adaptee;

  ModuleDatasetDialog_treeDataset_treeWillExpandAdapter(SourceDatasetDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
    adaptee.treeDataset_treeWillExpand(e);
  }

  public void treeWillCollapse(TreeExpansionEvent e) {
  }
}

/*
 * Mouse listener that forwards every click on the X-Insert tree to the owning editor's
 * treeXInsert_mouseClicked handler.
 */
package com.brivavia.designer.impl.java;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class JavaDocumentEditor_treeXInsert_mouseAdapter extends MouseAdapter {
  JavaDocumentEditor adaptee;

  JavaDocumentEditor_treeXInsert_mouseAdapter(JavaDocumentEditor adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.treeXInsert_mouseClicked(e);
  }
}

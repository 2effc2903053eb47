/*
 * Forwards mouse clicks on the X-Insert tree to JspDocumentEditor.treeXInsert_mouseClicked, which
 * detects double clicks.
 */
package com.brivavia.designer.impl.web;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class JspDocumentEditor_treeXInsert_mouseAdapter extends MouseAdapter {
  JspDocumentEditor adaptee;

  JspDocumentEditor_treeXInsert_mouseAdapter(JspDocumentEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.treeXInsert_mouseClicked(e);
  }
}

package com.brivavia.designer.impl.web;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Forwards the editor's ancestorAdded to JspDocumentEditor, which places the divider.
 */
class JspDocumentEditor_this_ancestorAdapter implements AncestorListener {
  JspDocumentEditor adaptee;

  JspDocumentEditor_this_ancestorAdapter(JspDocumentEditor adaptee) {
    this.adaptee = adaptee;
  }

  public void ancestorAdded(AncestorEvent e) {
    adaptee.this_ancestorAdded(e);
  }

  public void ancestorRemoved(AncestorEvent e) {
  }

  public void ancestorMoved(AncestorEvent e) {
  }
}

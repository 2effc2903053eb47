package com.brivavia.designer.impl.java;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Forwards the editor's ancestorAdded to its package-private handler, which places the divider.
 */
class JavaDocumentEditor_this_ancestorAdapter implements AncestorListener {
  JavaDocumentEditor adaptee;

  JavaDocumentEditor_this_ancestorAdapter(JavaDocumentEditor adaptee) {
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

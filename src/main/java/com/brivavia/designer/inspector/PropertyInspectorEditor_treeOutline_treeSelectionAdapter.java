/*
 * Forwards selection changes from the outline tree to the inspector's treeOutline_valueChanged
 * handler, passing the event unchanged.
 */
package com.brivavia.designer.inspector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class PropertyInspectorEditor_treeOutline_treeSelectionAdapter implements TreeSelectionListener {
   PropertyInspector adaptee;

   PropertyInspectorEditor_treeOutline_treeSelectionAdapter(PropertyInspector adaptee) {
      this.adaptee = adaptee;
   }

   public void valueChanged(TreeSelectionEvent e) {
      adaptee.treeOutline_valueChanged(e);
   }
}

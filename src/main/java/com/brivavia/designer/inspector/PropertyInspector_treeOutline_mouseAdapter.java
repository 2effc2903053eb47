/*
 * Forwards mouse clicks and presses on the outline tree to the matching inspector handlers; other
 * mouse events get the adapter's empty defaults.
 */
package com.brivavia.designer.inspector;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PropertyInspector_treeOutline_mouseAdapter extends MouseAdapter {
   PropertyInspector adaptee;

   PropertyInspector_treeOutline_mouseAdapter(PropertyInspector adaptee) {
      this.adaptee = adaptee;
   }

   public void mouseClicked(MouseEvent e) {
      adaptee.treeOutline_mouseClicked(e);
   }

   public void mousePressed(MouseEvent e) {
      adaptee.treeOutline_mousePressed(e);
   }
}

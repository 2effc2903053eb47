/*
 * Forwards clicks on the rotated-view button to the inspector's buttonRotated_actionPerformed
 * handler, passing the event unchanged.
 */
package com.brivavia.designer.inspector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyInspector_buttonRotated_actionAdapter implements ActionListener {
   PropertyInspector adaptee;

   PropertyInspector_buttonRotated_actionAdapter(PropertyInspector adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      adaptee.buttonRotated_actionPerformed(e);
   }
}

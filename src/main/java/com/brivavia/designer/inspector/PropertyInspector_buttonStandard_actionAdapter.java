/*
 * Forwards clicks on the standard-view button to the inspector's buttonStandard_actionPerformed
 * handler, passing the event unchanged.
 */
package com.brivavia.designer.inspector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyInspector_buttonStandard_actionAdapter
      implements ActionListener {
   PropertyInspector adaptee;

   PropertyInspector_buttonStandard_actionAdapter(PropertyInspector adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      adaptee.buttonStandard_actionPerformed(e);
   }
}

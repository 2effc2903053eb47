/*
 * Forwards clicks on the merged-view button to the inspector's buttonMerged_actionPerformed
 * handler, passing the event unchanged.
 */
package com.brivavia.designer.inspector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyInspector_buttonMerged_actionAdapter implements ActionListener {
   PropertyInspector adaptee;

   PropertyInspector_buttonMerged_actionAdapter(PropertyInspector adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      adaptee.buttonMerged_actionPerformed(e);
   }
}

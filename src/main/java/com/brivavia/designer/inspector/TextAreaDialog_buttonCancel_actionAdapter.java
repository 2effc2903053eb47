/*
 * Forwards the Cancel button's action to the dialog's buttonCancel_actionPerformed handler, which
 * closes without accepting.
 */
package com.brivavia.designer.inspector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextAreaDialog_buttonCancel_actionAdapter implements ActionListener {
   TextAreaDialog adaptee;

   TextAreaDialog_buttonCancel_actionAdapter(TextAreaDialog adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      adaptee.buttonCancel_actionPerformed(e);
   }
}

/*
 * Forwards the OK button's action to the dialog's buttonOK_actionPerformed handler, which accepts
 * the text.
 */
package com.brivavia.designer.inspector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextAreaDialog_buttonOK_actionAdapter implements ActionListener {
   TextAreaDialog adaptee;

   TextAreaDialog_buttonOK_actionAdapter(TextAreaDialog adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      adaptee.buttonOK_actionPerformed(e);
   }
}

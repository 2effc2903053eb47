/*
 * ActionListener on the Cancel button that forwards each event to the dialog's
 * buttonCancel_actionPerformed, which marks the dialog cancelled and closes it.
 */
package com.brivavia.syntax;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindAndReplaceDialog_buttonCancel_actionAdapter implements ActionListener {
    FindAndReplaceDialog adaptee;

    FindAndReplaceDialog_buttonCancel_actionAdapter(FindAndReplaceDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.buttonCancel_actionPerformed(e);
    }
}

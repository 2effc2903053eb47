/*
 * ActionListener on the Find button that passes each event to buttonFind_actionPerformed, which
 * stores the settings and closes the dialog.
 */
package com.brivavia.syntax;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindAndReplaceDialog_buttonFind_actionAdapter implements ActionListener {
    FindAndReplaceDialog adaptee;

    FindAndReplaceDialog_buttonFind_actionAdapter(FindAndReplaceDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.buttonFind_actionPerformed(e);
    }
}

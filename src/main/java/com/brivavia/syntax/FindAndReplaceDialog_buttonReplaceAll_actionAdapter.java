/*
 * ActionListener on the Replace All button that passes each event to
 * buttonReplaceAll_actionPerformed, which stores the settings and sets replace mode.
 */
package com.brivavia.syntax;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindAndReplaceDialog_buttonReplaceAll_actionAdapter implements ActionListener {
    FindAndReplaceDialog adaptee;

    FindAndReplaceDialog_buttonReplaceAll_actionAdapter(FindAndReplaceDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.buttonReplaceAll_actionPerformed(e);
    }
}

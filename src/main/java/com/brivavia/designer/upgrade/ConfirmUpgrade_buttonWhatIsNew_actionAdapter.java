/*
 * Forwards clicks on the "What's new" button of ConfirmUpgrade to its handler, which opens the
 * release notes in a browser.
 */
package com.brivavia.designer.upgrade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmUpgrade_buttonWhatIsNew_actionAdapter implements ActionListener {
    ConfirmUpgrade adaptee;

    ConfirmUpgrade_buttonWhatIsNew_actionAdapter(ConfirmUpgrade adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.buttonWhatIsNew_actionPerformed(e);
    }
}

/*
 * Forwards clicks on the Cancel button of ConfirmUpgrade to its handler, which records
 * OPTION_CANCEL and closes the dialog.
 */
package com.brivavia.designer.upgrade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmUpgrade_buttonCancel_actionAdapter implements ActionListener {
    ConfirmUpgrade adaptee;

    ConfirmUpgrade_buttonCancel_actionAdapter(ConfirmUpgrade adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.buttonCancel_actionPerformed(e);
    }
}

/*
 * Forwards clicks on the Save As button of ConfirmUpgrade to its handler, which records
 * OPTION_SAVEAS and closes the dialog.
 */
package com.brivavia.designer.upgrade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmUpgrade_buttonSaveAs_actionAdapter implements ActionListener {
    ConfirmUpgrade adaptee;

    ConfirmUpgrade_buttonSaveAs_actionAdapter(ConfirmUpgrade adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.buttonSaveAs_actionPerformed(e);
    }
}

/*
 * Forwards action events from the Move Down button to SortPanel.buttonMoveDown_actionPerformed;
 * jbInit registers one instance on that button.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortPanel_buttonMoveDown_actionAdapter implements ActionListener {
    SortPanel adaptee;

    SortPanel_buttonMoveDown_actionAdapter(SortPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.buttonMoveDown_actionPerformed(e);
    }
}

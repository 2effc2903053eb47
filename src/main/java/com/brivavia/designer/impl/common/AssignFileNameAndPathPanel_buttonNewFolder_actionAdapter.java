/*
 * Forwards action events from the New Folder button to
 * AssignFileNameAndPathPanel.buttonNewFolder_actionPerformed, passing each event on unchanged.
 */
package com.brivavia.designer.impl.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AssignFileNameAndPathPanel_buttonNewFolder_actionAdapter implements ActionListener {

    AssignFileNameAndPathPanel adaptee;

    AssignFileNameAndPathPanel_buttonNewFolder_actionAdapter(AssignFileNameAndPathPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.buttonNewFolder_actionPerformed(e);
    }
}

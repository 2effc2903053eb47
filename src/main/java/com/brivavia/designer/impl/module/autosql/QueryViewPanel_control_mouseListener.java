/*
 * Forwards mouse clicks on table controls to QueryViewPanel.control_mouseClicked; the panel
 * creates one instance and attaches it to each table it places.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class QueryViewPanel_control_mouseListener extends MouseAdapter {
    QueryViewPanel adaptee;

    QueryViewPanel_control_mouseListener(QueryViewPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.control_mouseClicked(e);
    }
}

/*
 * Passes clicks on the X-Insert tree to the script panel, where a quick repeated click inserts the
 * item's content.
 */
package com.brivavia.designer.impl.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EventScriptPanelTreeMouseAdapter extends MouseAdapter {
    EventScriptPanel adaptee;

    EventScriptPanelTreeMouseAdapter(EventScriptPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.treeXInsert_mouseClicked(e);
    }
}

/*
 * Forwards ancestor resize events from the X-Insert tree to the script panel, which repositions
 * its split divider to fit.
 */
package com.brivavia.designer.impl.view;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

class EventScriptPanelHierarchyBoundsAdapter extends HierarchyBoundsAdapter {
    EventScriptPanel adaptee;

    EventScriptPanelHierarchyBoundsAdapter(EventScriptPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void ancestorResized(HierarchyEvent e) {
        adaptee.treeXInsert_ancestorResized(e);
    }
}

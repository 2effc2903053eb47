/*
 * FocusAdapter on the replace field forwarding focusGained to the dialog, which selects the whole
 * text; focus loss does nothing.
 */
package com.brivavia.syntax;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FindAndReplaceDialog_textReplace_focusAdapter extends FocusAdapter {
    FindAndReplaceDialog adaptee;

    FindAndReplaceDialog_textReplace_focusAdapter(FindAndReplaceDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void focusGained(FocusEvent e) {
        adaptee.textReplace_focusGained(e);
    }
}

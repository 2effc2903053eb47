/*
 * FocusAdapter on the find field that forwards focusGained to the dialog so the field's text gets
 * selected; focus loss does nothing.
 */
package com.brivavia.syntax;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FindAndReplaceDialog_textFind_focusAdapter extends FocusAdapter {
    FindAndReplaceDialog adaptee;

    FindAndReplaceDialog_textFind_focusAdapter(FindAndReplaceDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void focusGained(FocusEvent e) {
        adaptee.textFind_focusGained(e);
    }
}

/*
 * KeyAdapter on the find field that forwards key presses to the dialog, where Enter triggers the
 * Find action.
 */
package com.brivavia.syntax;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindAndReplaceDialog_textFind_keyAdapter extends KeyAdapter {
    FindAndReplaceDialog adaptee;

    FindAndReplaceDialog_textFind_keyAdapter(FindAndReplaceDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.textFind_keyPressed(e);
    }
}

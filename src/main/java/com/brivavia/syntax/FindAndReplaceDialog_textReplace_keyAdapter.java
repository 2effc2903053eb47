/*
 * KeyAdapter on the replace field passing key presses to the dialog, where Enter triggers Find
 * rather than Replace All.
 */
package com.brivavia.syntax;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindAndReplaceDialog_textReplace_keyAdapter extends KeyAdapter {
    FindAndReplaceDialog adaptee;

    FindAndReplaceDialog_textReplace_keyAdapter(FindAndReplaceDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.textReplace_keyPressed(e);
    }
}

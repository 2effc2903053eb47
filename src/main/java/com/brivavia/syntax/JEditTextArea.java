package com.brivavia.syntax;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * The jEdit text area of the studio. Unlike its base class it passes keys on to the Swing key
 * bindings of itself and its ancestors, and Ctrl+F opens the find and replace dialog.
 */
public class JEditTextArea extends org.syntax.jedit.JEditTextArea {
    /**
     * True: the area's own handler gets a key first and the Swing bindings get what it leaves.
     * False: the Swing bindings get keys with Ctrl, Alt or Meta first, so that for example the
     * frame's cut, copy, paste and undo act through the document editor; the other keys, such as
     * the caret keys that the split panes above the area also bind, go to the area first.
     */
    private boolean processDoradoKeyPressed = true;

    public void setProcessDoradoKeyPressed(boolean processDoradoKeyPressed) {
        this.processDoradoKeyPressed = processDoradoKeyPressed;
    }

    /**
     * Puts a snippet in place of the selection. Null, from a cancelled snippet dialog, does
     * nothing.
     */
    public void setMagicSelectedText(String text) {
        if (text != null) {
            setSelectedText(text);
        }
    }

    public void processKeyEvent(KeyEvent evt) {
        if (processDoradoKeyPressed || (evt.getModifiers() & ~InputEvent.SHIFT_MASK) == 0) {
            processOwnKeyEvent(evt);
            if (!evt.isConsumed()) {
                processSwingKeyBindings(evt);
            }
        } else {
            processSwingKeyBindings(evt);
            if (!evt.isConsumed()) {
                processOwnKeyEvent(evt);
            }
        }
    }

    private void processSwingKeyBindings(KeyEvent evt) {
        if (SwingUtilities.processKeyBindings(evt)) {
            evt.consume();
        }
    }

    private void processOwnKeyEvent(KeyEvent evt) {
        if (evt.getID() == KeyEvent.KEY_PRESSED && evt.getKeyCode() == KeyEvent.VK_F
                && evt.getModifiers() == InputEvent.CTRL_MASK) {
            evt.consume();
            findAndReplace();
        } else {
            super.processKeyEvent(evt);
        }
    }

    /**
     * Shows the find and replace dialog with the selected text, then finds the next match in the
     * chosen direction and selects it, or replaces every match as one compound edit.
     */
    private void findAndReplace() {
        if (!FindAndReplaceDialog.showDialog(getSelectedText())) {
            return;
        }
        FindAndReplaceDialog dialog = FindAndReplaceDialog.getInstance();
        String findText = dialog.getFindText();
        if (findText == null || findText.length() == 0) {
            return;
        }
        boolean ignoreCase = !dialog.isMatchCase();
        String text = getText();
        int length = findText.length();

        if (dialog.isReplaceMode()) {
            // Matches are collected from the start, then replaced from the end so that the
            // offsets of the ones still to come stay valid.
            int[] matches = new int[text.length() / length + 1];
            int count = 0;
            for (int i = 0; i + length <= text.length(); i++) {
                if (text.regionMatches(ignoreCase, i, findText, 0, length)) {
                    matches[count++] = i;
                    i += length - 1;
                }
            }
            if (count == 0) {
                getToolkit().beep();
                return;
            }
            String replaceText = dialog.getReplaceText();
            SyntaxDocument document = (SyntaxDocument) getDocument();
            document.beginCompoundEdit();
            try {
                for (int i = count - 1; i >= 0; i--) {
                    document.remove(matches[i], length);
                    document.insertString(matches[i], replaceText, null);
                }
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            } finally {
                document.endCompoundEdit();
            }
            select(matches[0], matches[0]);
        } else {
            int found = -1;
            if (dialog.isDirection()) {
                for (int i = getSelectionStart() - 1; i >= 0 && found < 0; i--) {
                    if (text.regionMatches(ignoreCase, i, findText, 0, length)) {
                        found = i;
                    }
                }
            } else {
                for (int i = getSelectionEnd(); i + length <= text.length() && found < 0; i++) {
                    if (text.regionMatches(ignoreCase, i, findText, 0, length)) {
                        found = i;
                    }
                }
            }
            if (found < 0) {
                getToolkit().beep();
            } else {
                select(found, found + length);
            }
        }
    }
}

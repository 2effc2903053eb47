/*
 * Adapts a Swing UndoableEdit to the history's operation type, forwarding undo and redo to it.
 */
package com.brivavia.designer.impl;

import com.brivavia.designer.model.AbstractOperation;

import javax.swing.undo.UndoableEdit;

public class TextUndoableEditWrapper extends AbstractOperation {
    private UndoableEdit undoableEdit;

    public TextUndoableEditWrapper(UndoableEdit undoableEdit) {
        this.undoableEdit = undoableEdit;
    }

    @Override
    public void redo() {
        this.undoableEdit.redo();
    }

    @Override
    public void undo() {
        this.undoableEdit.undo();
    }

    /**
     * Does nothing, because the edit has already been applied to the text by the time it is
     * recorded.
     */
    @Override
    public void execute() {
    }
}

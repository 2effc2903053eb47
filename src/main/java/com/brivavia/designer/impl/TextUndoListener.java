/*
 * Passes text-model edit events into the document's operation history on behalf of one editor.
 * Each single edit is wrapped and appended, and then observers are notified. The start and end of
 * a compound edit open and close a queue in the history, so grouped edits are recorded together.
 */
package com.brivavia.designer.impl;

import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.model.Document;
import com.brivavia.syntax.CompoundEditEvent;
import com.brivavia.syntax.CompoundEditListener;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class TextUndoListener implements UndoableEditListener, CompoundEditListener {
    private DocumentEditor editor;

    public TextUndoListener(DocumentEditor editor) {
        this.editor = editor;
    }

    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        Document document = this.editor.getDocument();
        document.getOperationHistory().append(this.editor, new TextUndoableEditWrapper(e.getEdit()));
        document.setChanged();
        // Passing the editor as the argument lets observers tell which editor made the change.
        document.notifyObservers(this.editor);
    }

    @Override
    public void startCompoundEdit(CompoundEditEvent e) {
        Document document = this.editor.getDocument();
        document.getOperationHistory().beginQueue(editor);
    }

    @Override
    public void endCompoundEdit(CompoundEditEvent e) {
        Document document = this.editor.getDocument();
        document.getOperationHistory().endQueue();
    }
}

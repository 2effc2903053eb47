/*
 * Shows a text document in a syntax-highlighting text area inside a bordered panel. The
 * constructor lays out the panel, asks the subclass for a token marker and builds an undo
 * listener. update attaches the document's current text model and registers that listener, so
 * edits flow into the document's operation history. Clipboard actions go straight to the text
 * area, while undo and redo go through the shared history.
 */
package com.brivavia.designer.impl;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.editor.AbstractDocumentEditor;
import com.brivavia.designer.model.Document;
import com.brivavia.syntax.JSyntaxTextArea;
import com.brivavia.syntax.SyntaxDocument;
import com.brivavia.syntax.tokenmarker.TokenMarker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public abstract class AbstractTextDocumentEditor extends AbstractDocumentEditor {
    protected JSyntaxTextArea editor = new JSyntaxTextArea();
    private TextUndoListener undoListener;
    private TokenMarker tokenMarker;
    BorderLayout borderLayout1 = new BorderLayout();
    Border border1;
    Border border2;
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();

    public AbstractTextDocumentEditor(Document document) {
        super(document);
        try {
            jbInit();
            // getTokenMarker runs inside this constructor, before any subclass field initializers,
            // so implementations cannot rely on their own instance fields.
            this.tokenMarker = getTokenMarker();
            this.undoListener = new TextUndoListener(this);
            this.editor.setProcessDoradoKeyPressed(false);
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    protected abstract TokenMarker getTokenMarker();

    private void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(2, 2, 2, 2);
        border2 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(165, 163, 151));
        this.setLayout(borderLayout1);
        this.setBorder(border1);
        jPanel1.setLayout(borderLayout2);
        jPanel1.setBorder(border2);
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(editor, BorderLayout.CENTER);
    }

    @Override
    public void post(com.brivavia.designer.model.Document document) {
    }

    @Override
    public void update(com.brivavia.designer.model.Document document, Object arg) {
        // Assumes the document is a TextDocument whose content is a SyntaxDocument; anything else
        // makes these casts throw ClassCastException.
        SyntaxDocument content = (SyntaxDocument) ((TextDocument) document).getContent();
        // Removing the listener before adding it again stops repeated updates on the same content
        // from registering it twice, which would report each edit twice.
        content.removeUndoableEditListener(undoListener);
        content.removeCompoundEditListener(undoListener);
        editor.setDocument(content);
        // TextDocumentEditor returns null here, so the text area's marker is left as it was.
        if (tokenMarker != null) {
            editor.setTokenMarker(tokenMarker);
        }
        content.addUndoableEditListener(undoListener);
        content.addCompoundEditListener(undoListener);
        refreshActions();
    }

    @Override
    public void copyActionPerformed(ActionEvent e) {
        this.editor.copy();
    }

    @Override
    public void cutActionPerformed(ActionEvent e) {
        this.editor.cut();
    }

    @Override
    public void pasteActionPerformed(ActionEvent e) {
        this.editor.paste();
    }

    @Override
    public void undoActionPerformed(ActionEvent e) {
        // Actions are refreshed only when the history reports that an undo actually took place.
        if (this.document.getOperationHistory().undo(this)) {
            this.refreshActions();
        }
    }

    @Override
    public void redoActionPerformed(ActionEvent e) {
        if (this.document.getOperationHistory().redo(this)) {
            this.refreshActions();
        }
    }

    @Override
    public void saveActionPerformed(ActionEvent e) {
        try {
            this.document.save();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    @Override
    public void helpActionPerformed(ActionEvent e) {
    }

}

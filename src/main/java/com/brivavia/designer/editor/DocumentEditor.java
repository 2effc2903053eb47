/*
 * Panel that edits one Document, observes it, and keeps its actions and registered state listeners
 * in step with it. refreshActions first notifies listeners. It then enables save only while the
 * document is dirty, and undo or redo only when the document's operation history allows them for
 * this editor.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.control.ExPanel;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.DocumentObserver;

import java.util.Vector;

public abstract class DocumentEditor extends ExPanel implements DocumentObserver {

	protected Document document;
	private transient Vector documentEditorStateListeners;
	
	public DocumentEditor(Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}

	public abstract void post(Document document);
	
	public void refreshActions() {
		fireStateChanged(this);
		saveAction.setEnabled(document.isDirty());
		undoAction.setEnabled(document.getOperationHistory().canUndo(this));
		redoAction.setEnabled(document.getOperationHistory().canRedo(this));
	}

	public synchronized void removeDocumentEditorStateListener(DocumentEditorStateListener l) {
		if (documentEditorStateListeners != null && documentEditorStateListeners.contains(l)) {
			Vector v = (Vector) documentEditorStateListeners.clone();
			v.removeElement(l);
			documentEditorStateListeners = v;
		}
	}

	/**
	 * Listeners are kept copy-on-write: every add or remove replaces the Vector with a modified
	 * clone. fireStateChanged can therefore loop over its snapshot even if a listener registers or
	 * unregisters others mid-loop. A listener already present is not added twice.
	 */
	public synchronized void addDocumentEditorStateListener(DocumentEditorStateListener l) {
		Vector v = documentEditorStateListeners == null ? new Vector(2) : (Vector) documentEditorStateListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			documentEditorStateListeners = v;
		}
	}

	protected void fireStateChanged(DocumentEditor editor) {
		if (documentEditorStateListeners != null) {
			Vector listeners = documentEditorStateListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((DocumentEditorStateListener) listeners.elementAt(i)).stateChanged(editor);
			}
		}
	}
}

/*
 * Base editor that creates its own save, undo, redo, copy, cut, paste and help actions in
 * inherited fields, each bound back to this editor as its adaptee.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.model.Document;

public abstract class AbstractDocumentEditor extends DocumentEditor {

	public AbstractDocumentEditor(Document document) {
		super(document);
		saveAction = new SaveAction(this);
		undoAction = new UndoAction(this);
		redoAction = new RedoAction(this);
		copyAction = new CopyAction(this);
		cutAction = new CutAction(this);
		pasteAction = new PasteAction(this);
		helpAction = new HelpAction(this);
	}
	
}

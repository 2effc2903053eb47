/*
 * Editor embedded in a parent editor. It reuses the parent's save, undo, redo, copy, cut and paste
 * action objects, so these buttons stay shared between both editors. It adds a display title and
 * icon, a changed flag, an activation hook that does nothing by default, and get and set access to
 * its selected XML nodes.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.model.Document;
import com.brivavia.dorado.utils.xml.XmlNode;

import javax.swing.ImageIcon;

public abstract class NestedDocumentEditor extends DocumentEditor {

	private DocumentEditor parentEditor;
	private boolean changed;

	public NestedDocumentEditor(DocumentEditor parentEditor, Document document) {
		super(document);
		this.parentEditor = parentEditor;
		this.saveAction = parentEditor.getSaveAction();
		this.undoAction = parentEditor.getUndoAction();
		this.redoAction = parentEditor.getRedoAction();
		this.copyAction = parentEditor.getCopyAction();
		this.cutAction = parentEditor.getCutAction();
        this.pasteAction = parentEditor.getPasteAction();
	}

	public abstract String getTitle();

	public abstract ImageIcon getIcon();

	public DocumentEditor getParentEditor() {
		return parentEditor;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void doActivate() {
	}

	public abstract XmlNode[] getSelectedXmlNodes();
	
	public abstract void setSelectedXmlNodes(XmlNode[] xmlNode);
	
}

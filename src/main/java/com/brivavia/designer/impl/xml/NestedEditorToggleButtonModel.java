package com.brivavia.designer.impl.xml;

import com.brivavia.designer.editor.NestedDocumentEditor;

import javax.swing.JToggleButton;

/**
 * Toggle button model that also carries the nested editor its button selects, so the editor can be
 * looked up from the button.
 */
public class NestedEditorToggleButtonModel extends JToggleButton.ToggleButtonModel {
	private NestedDocumentEditor editor;
	public NestedEditorToggleButtonModel(NestedDocumentEditor editor) {
		this.editor = editor;
	}

	/**
	 * Returns the value of the documentEditor property.
	 * 
	 * @return Returns the documentEditor.
	 */
	public NestedDocumentEditor getDocumentEditor() {
		return editor;
	}
}

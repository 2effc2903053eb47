/*
 * Creates the editor panel suited to a given document, and may throw on failure.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.model.Document;

public interface DocumentEditorFactory {

	public DocumentEditor createDocumentEditor(Document document) throws Exception;
	
}

/*
 * Builds an editor by reflection from the class name given by the document's file type, using that
 * class's public constructor taking a Document. Returns null when no editor is named; lookup or
 * construction errors propagate.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.model.Document;

import java.lang.reflect.Constructor;

public class DocumentEditorFactoryImpl implements DocumentEditorFactory {

	public DocumentEditor createDocumentEditor(Document document) throws Exception {
		String clazz = document.getFileInfo().getType().getEditor();
		if (clazz != null) {
			Class cl = Class.forName(clazz);
			Constructor constr = cl.getConstructor(new Class[] {Document.class});
			return (DocumentEditor) constr.newInstance(new Object[] {document});
		} else {
			return null;
		}
	}
	
}

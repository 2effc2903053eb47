/*
 * Text editor for an XML document: it reuses the shared text-editing base and only supplies an XML
 * token marker, which drives syntax highlighting.
 */
package com.brivavia.designer.impl.xml;

import com.brivavia.designer.impl.AbstractTextDocumentEditor;
import com.brivavia.designer.model.Document;
import com.brivavia.syntax.tokenmarker.TokenMarker;
import com.brivavia.syntax.tokenmarker.XMLTokenMarker;

public class XmlDocumentEditor extends AbstractTextDocumentEditor {

	public XmlDocumentEditor(Document document) {
		super(document);
	}

	@Override
	protected TokenMarker getTokenMarker() {
		return new XMLTokenMarker();
	}

}

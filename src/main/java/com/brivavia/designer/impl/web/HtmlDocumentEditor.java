/*
 * Text editor for HTML documents that highlights them with the XML token marker, creating a new
 * marker on each call.
 */
package com.brivavia.designer.impl.web;

import com.brivavia.designer.impl.AbstractTextDocumentEditor;
import com.brivavia.designer.model.Document;
import com.brivavia.syntax.tokenmarker.TokenMarker;
import com.brivavia.syntax.tokenmarker.XMLTokenMarker;

public class HtmlDocumentEditor extends AbstractTextDocumentEditor {

	public HtmlDocumentEditor(Document document) {
		super(document);
	}

	protected TokenMarker getTokenMarker() {
		return new XMLTokenMarker();
	}
}

package com.brivavia.designer.model;

/**
 * Argument of a project notification: type 1 when a document was opened, 2 when it was closed.
 */
public class ProjectObserverArg {
	private int type;
	private Document document;

	public ProjectObserverArg(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}
}

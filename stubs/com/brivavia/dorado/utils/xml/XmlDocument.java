// Stands in for the runtime utility library's com.brivavia.dorado.utils.xml.XmlDocument (over a JDK DOM Document).
package com.brivavia.dorado.utils.xml;

import org.w3c.dom.Document;

public class XmlDocument {
	private Document document;
	private String encoding;

	XmlDocument(Document document) {
		this.document = document;
		String declared = document.getXmlEncoding();
		this.encoding = (declared == null) ? "UTF-8" : declared;
	}

	Document getDocument() {
		return document;
	}

	String getEncoding() {
		return encoding;
	}

	public XmlNode getRootNode() {
		return XmlNode.wrap(document.getDocumentElement());
	}

	/** The first element anywhere in the document whose attribute "id" equals the argument, or null. */
	public XmlNode getNodeById(String id) {
		return getRootNode().findById(id);
	}

	/** Relative paths start from the root element; "//a/b" finds a at any depth. */
	public XmlNode[] getNodesByXPath(String path) {
		return getRootNode().getNodesByXPath(path);
	}
}

/*
 * Undoable step that adds a child XML node under a parent. Redo inserts the node at the stored
 * position through the XML utilities, and undo deletes that same node again. The parent, the node
 * and the index are fixed when the instance is created.
 */
package com.brivavia.designer.impl.xml;

import com.brivavia.designer.model.AbstractOperation;
import com.brivavia.designer.utils.XmlUtils;
import com.brivavia.dorado.utils.xml.XmlNode;

public class XmlInsertOperation extends AbstractOperation {
	private XmlNode parentNode;
	private XmlNode newNode;
	private int index;

	private XmlInsertOperation(XmlNode parentNode, XmlNode newNode, int index) {
		this.parentNode = parentNode;
		this.newNode = newNode;
		this.index = index;
	}

	public static XmlInsertOperation getInstance(XmlNode parentNode,
			XmlNode newNode) {
		// When no position is given, -1 is stored and handed to insertXmlNode, which decides the
		// placement.
		return new XmlInsertOperation(parentNode, newNode, -1);
	}

	public static XmlInsertOperation getInstance(XmlNode parentNode,
			XmlNode newNode, int index) {
		return new XmlInsertOperation(parentNode, newNode, index);
	}

	@Override
	public void redo() {
		XmlUtils.insertXmlNode(parentNode, newNode, index);
	}

	@Override
	public void undo() {
		// Removal goes by the node itself, not by index, so undo does not use the stored position.
		XmlUtils.deleteXmlNode(parentNode, newNode);
	}
}

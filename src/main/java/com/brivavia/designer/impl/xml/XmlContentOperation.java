/*
 * Undoable change to a node's own content. redo stores the new value and undo stores the old one,
 * passing either value through to setContent as given, including null.
 */
package com.brivavia.designer.impl.xml;

import com.brivavia.designer.model.AbstractOperation;
import com.brivavia.dorado.utils.xml.XmlNode;

public class XmlContentOperation extends AbstractOperation {
	private XmlNode node;
	private String newValue;
	private String oldValue;

	private XmlContentOperation(XmlNode node, String newValue, String oldValue) {
		this.node = node;
		this.newValue = newValue;
		this.oldValue = oldValue;
	} 

	public static XmlContentOperation getInstance(XmlNode node, String newValue, String oldValue) {
		return new XmlContentOperation(node, newValue, oldValue);
	}

	public void redo() {
		node.setContent(newValue);
	}

	public void undo() {
		node.setContent(oldValue);
	}
}

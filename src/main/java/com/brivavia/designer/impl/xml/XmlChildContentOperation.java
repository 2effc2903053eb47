/*
 * Undoable change to the text of a named child of a node. When StringHelper reports a value as
 * empty, applying that value removes the child rather than storing empty content.
 */
package com.brivavia.designer.impl.xml;

import com.brivavia.designer.model.AbstractOperation;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

public class XmlChildContentOperation extends AbstractOperation {
	private XmlNode node;
	private String attribute;
	private String newValue;
	private String oldValue;

	private XmlChildContentOperation(XmlNode node, String attribute, String newValue, String oldValue) {
		this.node = node;
		this.attribute = attribute;
		this.newValue = newValue;
		this.oldValue = oldValue;
	} 

	public static XmlChildContentOperation getInstance(XmlNode node, String attribute, String newValue, String oldValue) {
		return new XmlChildContentOperation(node, attribute, newValue, oldValue);
	}

	public void redo() {
		// For example, old "" and new "abc": redo stores "abc" in the child, and undo removes the
		// child again.
		if (StringHelper.isEmpty(newValue)) 
			node.removeChild(attribute);
		else
			node.setChildContent(attribute, newValue);
	}

	public void undo() {
		if (StringHelper.isEmpty(oldValue)) 
			node.removeChild(attribute);
		else
			node.setChildContent(attribute, oldValue);
	}
}

/*
 * Undoable change of one attribute on an XML node that keeps both the value after and the value
 * before. Redo applies the new value and undo restores the old one, by the same rule.
 */
package com.brivavia.designer.impl.xml;

import com.brivavia.designer.model.AbstractOperation;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

public class XmlModifyOperation extends AbstractOperation {
	private XmlNode node;
	private String attribute;
	private String newValue;
	private String oldValue;

	private XmlModifyOperation(XmlNode node, String attribute, String newValue,
			String oldValue) {
		this.node = node;
		this.attribute = attribute;
		this.newValue = newValue;
		this.oldValue = oldValue;
	}

	public static XmlModifyOperation getInstance(XmlNode node,
			String attribute, String newValue, String oldValue) {
		return new XmlModifyOperation(node, attribute, newValue, oldValue);
	}

	@Override
	public void redo() {
		// An empty new value removes the attribute rather than setting it to an empty string, so
		// clearing a field leaves no empty attribute behind.
		if (StringHelper.isEmpty(newValue)) {
			node.removeAttribute(attribute);
		} else {
			node.setAttribute(attribute, newValue);
		}
	}

	@Override
	public void undo() {
		// An empty old value is treated as an absent attribute. For example, undoing the first
		// assignment of an attribute removes it again.
		if (StringHelper.isEmpty(oldValue)) {
			node.removeAttribute(attribute);
		} else {
			node.setAttribute(attribute, oldValue);
		}
	}
}

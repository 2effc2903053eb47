/*
 * Combo-box editor listing the ids of top-level controls whose type contains "Command", after a
 * blank entry.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.xml.XmlNode;

public class CommandEditor extends AbstractComboField {
	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
	}

	public void setTableCellValue(TableCellValue value) {
		removeAllItems();
		addItem(null);

		String escapeCommand = null;
		XmlNode node = value.getXmlNode().getParent();
		// When the parent is a CommandQueue, its own id is held back, so the queue cannot list
		// itself.
		if ((node != null) && ("CommandQueue".equals(node.getAttribute("type")))) {
			escapeCommand = node.getAttribute("id");
		}

		XmlBasedDocument doc = (XmlBasedDocument) value.getDocument();
		XmlNode[] controlNodes = doc.getXmlDoc().getRootNode()
				.getNodesByXPath("Controls/Control");
		for (int i = 0; i < controlNodes.length; i++) {
			XmlNode controlNode = controlNodes[i];
			String type = controlNode.getAttribute("type");
			// The match is a substring test, so any type containing "Command" qualifies. Controls
			// with no type or no id are skipped.
			if ((type == null) || (type.indexOf("Command") == -1))
				continue;
			String id = controlNode.getAttribute("id");
			if ((id == null) || (id.equals(escapeCommand)))
				continue;
			addItem(id);
		}

		super.setTableCellValue(value);
	}
}

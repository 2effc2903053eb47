/*
 * Combo-box editor for choosing another control's id, excluding the control that contains the
 * edited node.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.xml.XmlNode;

public class ControlEditor extends AbstractComboField {
	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
	}

	public void setTableCellValue(TableCellValue value) {
		removeAllItems();
		addItem(null);

		String exceptControl = null;
		XmlNode parentNode = value.getXmlNode();
		// The walk goes all the way to the root, and each Control ancestor overwrites
		// exceptControl, so the outermost one is the id left out.
		while (parentNode != null) {
			if ("Control".equals(parentNode.getName())) {
				exceptControl = parentNode.getAttribute("id");
			}
			parentNode = parentNode.getParent();
		}

		// Lists every top-level control id except the enclosing control's, after a blank entry.
		// Controls without an id are skipped.
		XmlBasedDocument doc = (XmlBasedDocument) value.getDocument();
		XmlNode[] controlNodes = doc.getXmlDoc().getRootNode()
				.getNodesByXPath("Controls/Control");
		for (int i = 0; i < controlNodes.length; i++) {
			XmlNode controlNode = controlNodes[i];
			String id = controlNode.getAttribute("id");
			if ((id == null) || id.equals(exceptControl))
				continue;
			addItem(id);
		}

		super.setTableCellValue(value);
	}
}

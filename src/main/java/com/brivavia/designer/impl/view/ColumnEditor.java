/*
 * Combo-box editor whose choices are a blank entry plus the name attribute of every child of the
 * cell's XML node.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.xml.XmlNode;

public class ColumnEditor extends AbstractComboField {
	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
	}

	public void setTableCellValue(TableCellValue value) {
		removeAllItems();
		// The null item first lets the user clear the value.
		addItem(null);

		XmlNode node = value.getXmlNode();
		XmlNode[] columnNodes = node.getChildren();
		for (int i = 0; i < columnNodes.length; i++) {
			XmlNode columnNode = columnNodes[i];
			addItem(columnNode.getAttribute("name"));
		}

		super.setTableCellValue(value);
	}
}

package com.brivavia.designer.impl.module;

import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.xml.XmlNode;

public class UsedTableEditor extends AbstractComboField {

	@Override
	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
	}

	public void setTableCellValue(TableCellValue value) {
		this.removeAllItems();

		// find the enclosing Dataset node
		XmlNode datasetNode = value.getXmlNode();
		// Walks up from the cell's node, itself included, to the nearest Dataset. If there is
		// none, the list stays empty.
		while (datasetNode != null && !datasetNode.getName().equals("Dataset")) {
			datasetNode = datasetNode.getParent();
		}
		if (datasetNode != null) {
			this.addItem(datasetNode.getAttribute("originTable"));
			// The dataset's own table comes first, then each join's table in document order.
			// Duplicates are kept.
			XmlNode[] joinNodes = datasetNode.getNodesByXPath("Joins/Join");
			for (int i = 0; i < joinNodes.length; i++) {
				XmlNode joinNode = joinNodes[i];
				String table = joinNode.getAttributeString("name");
				// A join is listed by its alias (name), as Field/@table refers to it; without a
				// name, by its originTable.
				if (table.length() == 0) {
					table = joinNode.getAttributeString("originTable");
				}
				this.addItem(table);
			}
		}

		super.setTableCellValue(value);
	}

}

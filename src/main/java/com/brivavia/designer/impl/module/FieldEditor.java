/*
 * Editable combo box listing the names of the fields of the Dataset that encloses the edited node.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.xml.XmlNode;

public class FieldEditor extends AbstractComboField {

	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
	}

	public void setTableCellValue(TableCellValue value) {
		removeAllItems();
		
		XmlNode datasetNode = value.getXmlNode();
		// Stops at the node itself if it is a Dataset. If no Dataset is found, the list stays
		// empty but the value is still shown.
		while (datasetNode != null && !datasetNode.getName().equals("Dataset")) {
			datasetNode = datasetNode.getParent();
		}

		if (datasetNode != null) {
			XmlNode[] fieldNodes = datasetNode.getNodesByXPath("Fields/Field");
			for (int i=0; i<fieldNodes.length; i++) {
				XmlNode fieldNode = fieldNodes[i];
				addItem(fieldNode.getAttribute("name"));
			}
		}
		
		super.setTableCellValue(value);
	}

}

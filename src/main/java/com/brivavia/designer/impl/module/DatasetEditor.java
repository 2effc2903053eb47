/*
 * Editable combo box listing the ids of the datasets of type DO declared at the root of the edited
 * document. The list is rebuilt each time a cell value is set.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.xml.XmlNode;

public class DatasetEditor extends AbstractComboField {

	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
	}

	public void setTableCellValue(TableCellValue value) {
		removeAllItems();

		XmlNode thisNode = value.getXmlNode();
		// Walks up to the topmost node so that datasets are found from the document root,
		// whichever nested node is being edited.
		XmlNode rootNode = thisNode;
		while (rootNode.getParent() != null) {
			rootNode = rootNode.getParent();
		}

		addItem("");
		XmlNode[] datasetNodes = rootNode.getNodesByXPath("Datasets/Dataset");
		for (int i=0; i<datasetNodes.length; i++) {
			XmlNode datasetNode = datasetNodes[i];
			if (datasetNode.getAttributeString("type").equals("DO")) {
				addItem(datasetNode.getAttribute("id"));
			}
		}
		
		// Runs after the list is rebuilt, so the current value is shown against the new items.
		super.setTableCellValue(value);
	}

}

/*
 * Editable combo box offering the tables a join can use as its source: a blank entry, the
 * enclosing Dataset's originTable, then every other join of that Dataset.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.xml.XmlNode;

public class JoinSourceTableEditor extends AbstractComboField {

	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
	}

	public void setTableCellValue(TableCellValue value) {
		removeAllItems();
		
		XmlNode thisNode = value.getXmlNode();
		XmlNode datasetNode = thisNode;
		while (datasetNode != null && !datasetNode.getName().equals("Dataset")) {
			datasetNode = datasetNode.getParent();
		}
		// The blank entry is added even when no enclosing Dataset is found, so the list is never
		// empty.
		addItem("");
		
		if (datasetNode != null) {
			addItem(datasetNode.getAttribute("originTable"));
			
			XmlNode[] joinNodes = datasetNode.getNodesByXPath("Joins/Join");
			for (int i=0; i<joinNodes.length; i++) {
				XmlNode joinNode = joinNodes[i];
				// Skips the join being edited so it cannot offer itself as its own source.
				if (joinNode.equals(thisNode)) continue;
				// A join is listed by its alias (name), as sourceTable refers to it; without a name,
				// by its originTable.
				String table = joinNode.getAttributeString("name");
				if (table.length() == 0) {
					table = joinNode.getAttributeString("originTable");
				}
				addItem(table);
			}
		}
		
		super.setTableCellValue(value);
	}

}

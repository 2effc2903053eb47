/*
 * An editable combo field that offers the field names of a dataset. The dataset is found through
 * the nearest "dataset" attribute on the edited node or one of its ancestors, and is looked up by
 * id in the document. Its Fields children supply the names, and a null entry always comes first.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

public class FieldEditor extends AbstractComboField {
    public void initEditor(PropertyInspector inspector) {
		setEditable(true);
    }
    
    public void setTableCellValue(TableCellValue value) {
        removeAllItems();
    	addItem(null);
        
    	// walk up the node's ancestors to find the nearest "dataset" attribute
    	String datasetId = null;
    	XmlNode node = value.getXmlNode();
    	// The loop stops at the first non-empty attribute. Example: if the edited node has none
    	// and its parent has dataset="ds1", then datasetId becomes "ds1".
    	while (node != null && StringHelper.isEmpty(datasetId)) {
    		datasetId = node.getAttribute("dataset");
    		node = node.getParent();
    	}
    	
    	if (datasetId != null) {
	        XmlBasedDocument doc = (XmlBasedDocument)value.getDocument();
	    	XmlNode datasetNode = doc.getXmlDoc().getNodeById(datasetId);
	    	// A missing dataset node or Fields child leaves only the null item in the list.
	    	XmlNode fieldsNode = (datasetNode == null) ? null : datasetNode.getChild("Fields");
	    	XmlNode[] fieldNodes = (fieldsNode == null) ? new XmlNode[0] : fieldsNode.getChildren();
	    	for (int i = 0; i < fieldNodes.length; i++) {
	    		XmlNode fieldNode = fieldNodes[i];
	    		addItem(fieldNode.getAttribute("name"));
	    	}
    	}
    	
    	// The base class receives the value only after the item list has been filled.
    	super.setTableCellValue(value);
    }
}

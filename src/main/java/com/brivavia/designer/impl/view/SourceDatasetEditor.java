/*
 * Button field that opens SourceDatasetDialog, preselected from the node's sourceModule and
 * sourceDataset attributes, and writes both back only when the user confirms. The writes happen
 * inside the inspector's operation queue.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.Application;
import com.brivavia.designer.inspector.AbstractButtonField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.xml.XmlNode;

public class SourceDatasetEditor extends AbstractButtonField {

	public String doButtonClick(PropertyInspector inspector, String text) {
		inspector.beginOperationQueue();
		XmlNode node = getTableCellValue().getXmlNode();

		SourceDatasetDialog dlg = new SourceDatasetDialog(Application.getMainFrame());
		dlg.setModule(node.getAttribute("sourceModule"));
		dlg.setDataset(node.getAttribute("sourceDataset"));
		if (dlg.showDialog()) {
			inspector.setNodeProperty(node, "sourceModule", dlg.getModule());
			inspector.setNodeProperty(node, "sourceDataset", dlg.getDataset());
			inspector.refreshAll();			
		}
		// Also reached on cancel, so the queue opened at the start is always closed; the method
		// returns null either way.
		inspector.endOperationQueue();
		return null;
	}
}

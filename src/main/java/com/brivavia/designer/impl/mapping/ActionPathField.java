/*
 * Opens ActionPathDialog for the cell's mapping node and, when OK is pressed, writes the chosen
 * path and context-relative flag back to the node.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.Application;
import com.brivavia.designer.inspector.AbstractButtonField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.xml.XmlNode;

public class ActionPathField extends AbstractButtonField {

	@Override
	public String doButtonClick(PropertyInspector inspector, String text) {
		// The property writes and the refresh sit inside one operation queue, which is closed
		// whether or not OK was pressed.
		inspector.beginOperationQueue();
		TableCellValue tableCellValue = getTableCellValue();
		// The cell's document must be a MappingDocument, or this cast fails.
		MappingDocument document = (MappingDocument) tableCellValue.getDocument();
		ActionPathDialog dlg = new ActionPathDialog(Application.getMainFrame(), document);
		XmlNode node = tableCellValue.getXmlNode();
		if (dlg.showDialog(node)) {
			inspector.setNodeProperty(node, "path", dlg.getPath());
			inspector.setNodeProperty(node, "contextRelative", Boolean.toString(dlg.isContextRelative()));
		}
		inspector.refreshAll();

		inspector.endOperationQueue();
		return null;
	}

}

/*
 * Editable combo box whose single item is the comma-joined list of key columns the server reports
 * for a table. setTableCellValue finds the data source by climbing from the edited node and takes
 * the table from getTableName. It then sends a listKeyColumns request and joins the returned
 * column names.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.RequestMessage;
import com.brivavia.designer.service.ResponseMessage;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

public class KeyFieldsEditor extends AbstractComboField {

	/**
	 * Uses the node's own originTable and falls back to its parent's when that is empty.
	 * Subclasses can choose the table differently.
	 */
	protected String getTableName(TableCellValue value) {
		XmlNode node = value.getXmlNode();
		String table = node.getAttribute("originTable");
		if (StringHelper.isEmpty(table)) {
			table = node.getParent().getAttribute("originTable");
		}
		return table;
	}
	
	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
	}
	
	public void setTableCellValue(TableCellValue value) {
		removeAllItems();
		
		String dataSource = null;
		XmlNode node = value.getXmlNode();
		// Keeps the first non-empty dataSource found from the node upwards. If none is found, the
		// request carries the value read at the topmost node.
		while (node != null && StringHelper.isEmpty(dataSource)) {
			dataSource = node.getAttribute("dataSource");
			node = node.getParent();
		}
		
		String table = getTableName(value);
		
		DesignerModel dm = DesignerModel.getInstance();
		Client client = dm.getProjectManager().getCurrentProject().getClient();
		try {
			RequestMessage reqMsg = new RequestMessage("listKeyColumns");
			reqMsg.addParameter("dataSource", dataSource);
			reqMsg.addParameter("table", table);
			
			ResponseMessage resMsg = client.send(reqMsg);
			if (resMsg != null) {
				StringBuffer keyFields = new StringBuffer();
				XmlNode msgNode = resMsg.getMessage();
				XmlNode[] columnNodes = msgNode.getChildren();
				// Columns pk1 and pk2 become the one item "pk1,pk2"; a reply with no columns adds
				// an empty item.
				for (int i=0; i<columnNodes.length; i++) {
					XmlNode columnNode = columnNodes[i];
					if (keyFields.length() > 0) {
						keyFields.append(",");
					}
					keyFields.append(columnNode.getAttributeString("name"));
				}
				addItem(keyFields);
			}
		} catch(Exception ex) {
			ExceptionHandler.processException(ex);
		}
		
		super.setTableCellValue(value);
	}
}

/*
 * Combo editor offering the column names of an origin table, fetched through the current project's
 * client. The table is the edited node's originTable or, when that is empty, its grandparent's;
 * the data source is the nearest non-empty dataSource on the node or an ancestor. Items are
 * rebuilt on each setTableCellValue before the inherited call shows the value.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.ClientUtils;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.List;

public class OriginFieldEditor extends AbstractComboField {

	protected String getTableName(TableCellValue value) {
		XmlNode node = value.getXmlNode();
		String table = node.getAttribute("originTable");
		if (StringHelper.isEmpty(table)) {
			// Two levels up, e.g. from a Field to the Dataset in a Dataset, Fields, Field nesting.
			table = node.getParent().getParent().getAttribute("originTable");
		}
		return table;
	}

	@Override
	public void initEditor(PropertyInspector inspector) {
		// Editable, so a column not in the list can still be typed.
		setEditable(true);
	}

	@Override
	public void setTableCellValue(TableCellValue value) {
		// Cleared first so columns from a previously edited cell don't pile up.
		this.removeAllItems();
		String dataSource = null;
		XmlNode node = value.getXmlNode();
		// walk up the ancestors until a dataSource attribute is found
		while (node != null && StringHelper.isEmpty(dataSource)) {
			dataSource = node.getAttribute("dataSource");
			node = node.getParent();
		}
		String table = getTableName(value);
		DesignerModel dm = DesignerModel.getInstance();
		Client client = dm.getProjectManager().getCurrentProject().getClient();
		List items = ClientUtils.getColumnNames(client, dataSource,
				table);
		int icount = items.size();
		for (int i = 0; i < icount; i++) {
			addItem(items.get(i));
		}
		// Runs after filling so the current value is shown against the new item list.
		super.setTableCellValue(value);
	}

}

/*
 * Combo editor listing the tables of the nearest data source, found by walking from the edited
 * node up through its ancestors to the first non-empty dataSource attribute. The list comes from
 * the current project's client and is rebuilt each time a cell value is set; the field stays
 * editable for names not in the list.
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

public class OriginTableEditor extends AbstractComboField {

	@Override
	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
	}

	public void setTableCellValue(TableCellValue value) {
		// Cleared first so tables from a previous cell don't remain.
		this.removeAllItems();
		String dataSource = null;
		XmlNode node = value.getXmlNode();
		// walk up the ancestors until a dataSource attribute is found
		while (node != null && StringHelper.isEmpty(dataSource)) {
			dataSource = node.getAttribute("dataSource");
			node = node.getParent();
		}
		DesignerModel dm = DesignerModel.getInstance();
		Client client = dm.getProjectManager().getCurrentProject().getClient();
		// If no ancestor has a dataSource, the lookup gets null or the last empty value read.
		List items = ClientUtils.getTables(client, dataSource);
		int icount = items.size();
		for (int i = 0; i < icount; i++) {
			addItem(items.get(i));
		}
		super.setTableCellValue(value);
	}

}

/*
 * Editable combo box offering the data sources reported by the current project's client.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.ClientUtils;

import java.util.List;

public class DataSourceEditor extends AbstractComboField {

	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
		removeAllItems();
		// The null first entry lets the property be cleared, and because the box is editable a
		// name not in the list can still be typed.
		addItem(null);

		DesignerModel dm = DesignerModel.getInstance();
		Client client = dm.getProjectManager().getCurrentProject().getClient();
		List items = ClientUtils.getDataSources(client);
		for (int i=0, icount=items.size(); i<icount; i++) {
			addItem(items.get(i));
		}
	}
}

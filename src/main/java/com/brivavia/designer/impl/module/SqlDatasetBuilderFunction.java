package com.brivavia.designer.impl.module;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.impl.module.autosql.AutoSqlDesignerPanel;
import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.xml.XmlNode;

public class SqlDatasetBuilderFunction extends DynamicFunction {

	@Override
	public boolean execute(PropertyInspector inspector, XmlNode node) {
		AutoSqlDesignerPanel panel = new AutoSqlDesignerPanel(inspector, node);
		PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(),
				panel);
		// Only an OK result writes back the data source, both SQL texts and the main table's
		// originTable. Otherwise the node is left unchanged.
		if (dlg.showEx() == PopupDialog.OK) {
			inspector.setNodeProperty(node, "dataSource", panel.getDataSource());
			inspector.setChildNodeContent(node, "sql", panel.getQuerySql());
			inspector.setChildNodeContent(node, "countSql", panel.getCountSql());
			inspector.setNodeProperty(node, "originTable", panel.getMainTable()
					.getOriginTable());
			return true;
		}
		return false;
	}

}

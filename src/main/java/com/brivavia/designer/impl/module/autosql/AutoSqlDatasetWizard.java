/*
 * Runs the dataset wizard on an XML node. When the node has no originTable, it first shows a
 * dialog for picking a data source and table, then writes dataSource, originTable and keyFields
 * back through the inspector. It then opens the designer dialog on the node. An offline client at
 * the first step returns true with no dialog, and cancelling that first dialog returns false.
 */
package com.brivavia.designer.impl.module.autosql;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

public class AutoSqlDatasetWizard extends DynamicFunction {

	public boolean execute(PropertyInspector inspector,
			XmlNode node) {
		String dataSource = node.getAttributeString("dataSource");
		String originTable = node.getAttribute("originTable");
		String keyFields = node.getAttribute("keyFields");
		PopupPanel panel;
		
		if (StringHelper.isEmpty(originTable)) {
			panel = new AutoSqlMainTablePanel(inspector, dataSource, originTable, keyFields);
			if( inspector.getDocument().getProject().getClient().isOffline() ){
				return true;
			}
			PopupDialog dlg = PopupDialog.getDialog(
					Application.getMainFrame(), panel);
			if (dlg.showEx() != PopupDialog.OK)
				return false;
			
			// Written only after OK, so the node already holds the chosen values when the designer
			// panel is built on it below.
			inspector.setNodeProperty(node, "dataSource",
					((AutoSqlMainTablePanel) panel).getDataSource());
			inspector.setNodeProperty(node, "originTable",
					((AutoSqlMainTablePanel) panel).getOriginTable());
			inspector.setNodeProperty(node, "keyFields",
					((AutoSqlMainTablePanel) panel).getKeyFields());
		}
		
		panel = new AutoSqlDesignerPanel(inspector, node);
		
		// The result is true only when the designer dialog closes with OK.
		PopupDialog dlg = PopupDialog.getDialog(
				Application.getMainFrame(), panel);
		return dlg.showEx() == PopupDialog.OK;
	}	
}

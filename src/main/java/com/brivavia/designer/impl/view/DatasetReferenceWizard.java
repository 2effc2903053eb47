/*
 * Lets the user pick a source module and dataset in a dialog, and writes both onto the node. It
 * also uses the dataset as the node's id if no other node has it. It can then generate fields at
 * once. Returns false only when the dialog is cancelled.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.Application;
import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.xml.XmlNode;

import javax.swing.JOptionPane;

public class DatasetReferenceWizard extends DynamicFunction {
	public boolean execute(PropertyInspector inspector, XmlNode node)
			throws Exception {
		SourceDatasetDialog dlg = new SourceDatasetDialog(
				Application.getMainFrame());
		dlg.setModule(node.getAttribute("sourceModule"));
		dlg.setDataset(node.getAttribute("sourceDataset"));

		if (dlg.showDialog()) {
			inspector.setNodeProperty(node, "sourceModule", dlg.getModule());
			inspector.setNodeProperty(node, "sourceDataset", dlg.getDataset());

			String id = dlg.getDataset();
			if (inspector.isIdUnique(id, null)) {
				inspector.setNodeProperty(node, "id", id);
			}

			if (JOptionPane.showConfirmDialog(null, "Generate Fields Now?",
					"Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return true;
			// The pending operations are closed and the view refreshed before fields are
			// generated, so the field step sees the new attributes.
			inspector.endOperationQueue();
			inspector.refreshAll();
			DynamicFunction func = new DatasetListFieldFunction();
			func.execute(inspector, node);
			return true;
		}

		return false;
	}
}

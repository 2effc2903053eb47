package com.brivavia.designer.impl.module;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.xml.XmlNode;

public class LookupWizard extends DynamicFunction {
	/**
	 * A showEx result of OK counts as confirmation; the node's name is then set to the lookupField
	 * that the panel stored.
	 */
	public boolean execute(final PropertyInspector inspector, final XmlNode node) {
		LookupPanel panel = new LookupPanel(inspector, node);
		PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
		if (dlg.showEx() == PopupDialog.OK) {
			inspector.setNodeProperty(node, "name", node.getAttribute("lookupField"));
			return true;
		}
		return false;
	}
}

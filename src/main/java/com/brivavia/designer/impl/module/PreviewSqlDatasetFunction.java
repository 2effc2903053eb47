/*
 * Previews a SQL dataset node by serializing a copy to XML and showing it in a query result popup
 * over the main frame. If the node has wrappedType, the copy uses it as its type. Returns true
 * only if the dialog ends with OK.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.impl.common.QueryResultPopupPanel;
import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

public class PreviewSqlDatasetFunction extends DynamicFunction {

	@Override
	public boolean execute(PropertyInspector inspector, XmlNode node)
			throws Exception {
		// Changes go to a copy, leaving the node in the edited document unchanged.
		XmlNode clonedNode = node.cloneNode();
		String wrappedType = clonedNode.getAttribute("wrappedType");
		if (StringHelper.isNotEmpty(wrappedType)) {
			clonedNode.removeAttribute("wrappedType");
			// E.g. wrappedType "Y" becomes type "Y" on the copy and the wrappedType attribute is
			// dropped.
			clonedNode.setAttribute("type", wrappedType);
		}
		String xml = XmlFactory.createXmlOutputter().outputString(clonedNode);
		// The serialized copy is all the popup gets to run its preview.
		PopupPanel panel = new QueryResultPopupPanel(xml);
		PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(),
				panel);
		// True only when the dialog returns OK.
		return dlg.showEx() == PopupDialog.OK;
	}

}

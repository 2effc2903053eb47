/*
 * A property button that edits a node's master/detail link in a popup dialog. It reads
 * masterDataset, masterKeyFields and detailKeyFields from the node, and uses the parent's id as
 * the detail dataset. On OK it writes four properties back, with detailKeyParameters getting the
 * same value as detailKeyFields. The inspector is refreshed whether or not OK was pressed.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.AbstractButtonField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.xml.XmlNode;

public class MasterLinkEditor extends AbstractButtonField {
    public String doButtonClick(PropertyInspector inspector, String text) {
    	// The queue is opened before anything is read and closed after the refresh, so every
    	// property write falls between the two calls.
    	inspector.beginOperationQueue();
    	        
        XmlBasedDocument doc = (XmlBasedDocument)inspector.getDocument();
        XmlNode node = getTableCellValue().getXmlNode();
        
        String masterDataset = node.getAttribute("masterDataset");
        // The node must have a parent; that parent's id names the detail dataset.
        String detailDataset = node.getParent().getAttribute("id");
        String masterFields = node.getAttribute("masterKeyFields");
        String detailFields = node.getAttribute("detailKeyFields");

        MasterLinkPanel panel = new MasterLinkPanel(doc.getXmlDoc(), masterDataset, detailDataset, masterFields, detailFields);
        PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
        if (dlg.showEx() == PopupDialog.OK) {
        	inspector.setNodeProperty(node, "masterDataset", panel.getMasterDataset());
        	inspector.setNodeProperty(node, "masterKeyFields", panel.getMasterFields());
        	inspector.setNodeProperty(node, "detailKeyFields", panel.getDetailFields());
        	inspector.setNodeProperty(node, "detailKeyParameters", panel.getDetailFields());
        }
        inspector.refreshAll();
    	
    	inspector.endOperationQueue();
    	return null;
    }
}

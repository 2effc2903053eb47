/*
 * Opens the master-link editor for a node in the property inspector. The link attributes are read
 * from the node, and the dataset id comes from the node's parent, which is taken as the detail
 * dataset. MasterLinkPanel edits them in a modal popup. On OK, the results are written back
 * through the inspector.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.xml.XmlNode;

public class MasterLinkWizard extends DynamicFunction {

  public MasterLinkWizard() {
  }

  /**
   * Returns true only when the dialog ended with OK and the properties were written. Cancel leaves
   * the node untouched and returns false.
   */
  public boolean execute(PropertyInspector inspector, XmlNode node) {
    XmlBasedDocument doc = (XmlBasedDocument)inspector.getDocument();
    String masterDataset = node.getAttribute("masterDataset");
    // The detail dataset is the id of the node's parent, not an attribute of the link node itself.
    String detailDataset = node.getParent().getAttribute("id");
    String masterFields = node.getAttribute("masterKeyFields");
    String detailFields = node.getAttribute("detailKeyFields");

    MasterLinkPanel panel = new MasterLinkPanel(doc.getXmlDoc(), masterDataset, detailDataset, masterFields, detailFields);
    PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
    if (dlg.showEx() == PopupDialog.OK) {
      inspector.setNodeProperty(node, "masterDataset", panel.getMasterDataset());
      inspector.setNodeProperty(node, "masterKeyFields", panel.getMasterFields());
      inspector.setNodeProperty(node, "detailKeyFields", panel.getDetailFields());
      // detailKeyParameters receives the same comma-separated list as detailKeyFields.
      inspector.setNodeProperty(node, "detailKeyParameters", panel.getDetailFields());
      return true;
    }

    return false;
  }
}

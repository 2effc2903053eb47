/*
 * Provides a combo editor for a property holding the id of a menu control, listing every control
 * whose type ends in "Menu".
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.xml.XmlNode;

public class MenuEditor extends AbstractComboField {

  public MenuEditor() {
  }

  public void initEditor(PropertyInspector inspector) {
    setEditable(true);
  }

  /**
   * Rebuilds the items from the current document on every call, so newly added menus appear. The
   * list is refilled before the superclass receives the value.
   */
  public void setTableCellValue(TableCellValue value) {
    removeAllItems();
    // A leading null item lets the user clear the property.
    addItem(null);
    XmlBasedDocument doc = (XmlBasedDocument)value.getDocument();
    XmlNode[] controlNodes = doc.getXmlDoc().getRootNode().getNodesByXPath("Controls/Control");
    for (int i = 0; i < controlNodes.length; i++) {
      XmlNode controlNode = controlNodes[i];
      String type = controlNode.getAttribute("type");
      if (type != null && type.endsWith("Menu")) {
        addItem(controlNode.getAttribute("id"));
      }
    }

    super.setTableCellValue(value);
  }
}

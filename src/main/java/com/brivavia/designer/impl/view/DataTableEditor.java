/*
 * Combo-box editor listing the ids of top-level controls whose type contains "DataTable", after a
 * blank entry.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.xml.XmlNode;

public class DataTableEditor extends AbstractComboField
{
  public void initEditor(PropertyInspector inspector)
  {
    setEditable(true);
  }

  public void setTableCellValue(TableCellValue value)
  {
    removeAllItems();
    addItem(null);

    XmlBasedDocument doc = (XmlBasedDocument)value.getDocument();
    XmlNode[] controlNodes = doc.getXmlDoc().getRootNode().getNodesByXPath("Controls/Control");
    for (int i = 0; i < controlNodes.length; ++i) {
      XmlNode controlNode = controlNodes[i];
      String type = controlNode.getAttribute("type");
      // Substring match: any type containing "DataTable" passes, and controls without a type are
      // skipped.
      if ((type == null) || (type.indexOf("DataTable") == -1))
        continue;
      // Unlike CommandEditor, a missing id is not filtered here and is added as a null item.
      addItem(controlNode.getAttribute("id"));
    }

    super.setTableCellValue(value);
  }
}

/*
 * Combo-box editor offering a blank entry plus the id of every top-level Dataset in the document.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.AbstractComboField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;
import com.brivavia.dorado.utils.xml.XmlNode;

public class DatasetEditor extends AbstractComboField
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
    XmlNode[] datasetNodes = doc.getXmlDoc().getRootNode().getNodesByXPath("Datasets/Dataset");
    for (int i = 0; i < datasetNodes.length; ++i) {
      XmlNode datasetNode = datasetNodes[i];
      // A dataset with no id adds a null item alongside the leading blank.
      addItem(datasetNode.getAttribute("id"));
    }

    super.setTableCellValue(value);
  }
}

/*
 * Editor for data source documents. It offers two nested views of the same document, the data
 * source form editor first and the raw XML source editor second. Its help action does nothing.
 */
package com.brivavia.designer.impl.datasource;

import com.brivavia.designer.impl.xml.CustomXmlDocumentEditor;
import com.brivavia.designer.impl.xml.NestedXmlSourceEditor;
import com.brivavia.designer.model.Document;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class DataSourceEditor extends CustomXmlDocumentEditor {

  public DataSourceEditor(Document document) {
    super(document);
  }

  protected List createNestedEditors() {
    List list = new ArrayList();
    list.add(new NestedDataSourceEditor(this, document));
    list.add(new NestedXmlSourceEditor(this, document));
    return list;
  }

  public void helpActionPerformed(ActionEvent e) {
  }
}

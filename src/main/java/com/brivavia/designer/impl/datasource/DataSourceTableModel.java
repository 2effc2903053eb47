/*
 * Read-only two-column model (Name, Type) whose row count follows the datasource elements under
 * datasources that refreshAll captures into the nodes array. Name lookups scan that array in row
 * order.
 */
package com.brivavia.designer.impl.datasource;

import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlNode;

import javax.swing.table.DefaultTableModel;

public class DataSourceTableModel extends DefaultTableModel {
  private XmlNode[] nodes;

  public DataSourceTableModel() {
    addColumn("Name");
    addColumn("Type");
  }

  public void refreshAll(XmlDocument document) {
    nodes = document.getNodesByXPath("//datasources/datasource");
    setRowCount(nodes.length);
  }

  /**
   * The nodes array is null until refreshAll has run. The name argument must be non-null, and with
   * duplicate names the first matching row wins; -1 means no match.
   */
  public int getIndexByName(String name) {
    for (int i = 0; i < nodes.length; i++) {
      XmlNode node = nodes[i];
      if (name.equals(node.getAttribute("name"))) return i;
    }

    return -1;
  }

  public XmlNode getNode(int index) {
    return nodes[index];
  }

  public XmlNode getNode(String name) {
    int index = getIndexByName(name);
    if (index >= 0) return getNode(index);
    return null;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  public XmlNode[] getNodes() {
    return nodes;
  }
}

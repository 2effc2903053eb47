/*
 * Read-only table model built from an XML result with field definitions under fields/field and
 * comma-separated rows under records/record.
 */
package com.brivavia.designer.impl.common;

import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.codec.EscapeUtils;
import com.brivavia.dorado.utils.xml.XmlNode;

import javax.swing.table.DefaultTableModel;

public class QueryResultTableModel extends DefaultTableModel {

    public QueryResultTableModel() {
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public void rebuildCells(XmlNode rootNode) {
        // Clearing columns and rows first keeps a second rebuild from appending to the previous
        // result.
        this.setColumnCount(0);
        this.setRowCount(0);
        XmlNode[] fieldNodes = rootNode.getNodesByXPath("fields/field");
        for (int i = 0; i < fieldNodes.length; i++) {
            XmlNode fieldNode = fieldNodes[i];
            // An unnamed third field becomes "Column3", since i is zero-based.
            addColumn(fieldNode.getAttributeString("name", "Column"
                    + (i + 1)));
        }
        XmlNode[] recordNodes = rootNode.getNodesByXPath("records/record");
        for (int i = 0; i < recordNodes.length; i++) {
            XmlNode recordNode = recordNodes[i];
            String dataString = recordNode.getContent();
            // Splitting happens before unescaping, so every raw comma starts a new cell; "a,b"
            // gives two cells. DefaultTableModel pads a short row with nulls and cuts a long one
            // to the column count.
            String[] data = StringHelper.split(dataString, ",");
            for (int j = 0; j < data.length; j++) {
                data[j] = EscapeUtils.unescape(data[j]);
            }
            addRow(data);
        }
    }
}

/*
 * Shows a read-only table inside a scroll pane and refills it from an XML result tree through
 * QueryResultTableModel.
 */
package com.brivavia.designer.impl.common;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class QueryResultPanel extends JPanel {
    private QueryResultTableModel tableModel;
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout1 = new BorderLayout();
    JTable tableData = new JTable();

    /**
     * The model is created and attached after the layout; any failure is passed to
     * ExceptionHandler.
     */
    public QueryResultPanel() {
        try {
            jbInit();
            tableModel = new QueryResultTableModel();
            tableData.setModel(tableModel);
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jScrollPane1.setBorder(null);
        this.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(tableData, null);
    }

    /**
     * All parsing and clearing of old rows happens in the model's rebuildCells.
     */
    public void setData(XmlNode rootNode) {
        tableModel.rebuildCells(rootNode);
    }
}

/*
 * A popup panel that asks for X-Insert parameter values in a table, with the label in a read-only
 * first column and an editable text value in the second. On OK it ends any cell edit in progress
 * and then copies the table values into the parameter objects. Cancel closes without copying
 * anything. A caption sits above a scrolling table inside a 20-pixel margin.
 */
package com.brivavia.designer.impl;

import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.control.ReadOnlyCellEditorRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class XInsertParamterPanel extends PopupPanel {
    private XInsertParameterTableModel tableModel;

    /**
     * Edits the value column with one text field that is reused for every row. Each call
     * overwrites the field with that cell's current value, and a null value becomes empty text.
     */
    class ValueCellEditorRenderer extends AbstractCellEditor implements TableCellEditor {
        private JTextField editor = new JTextField();

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            if (value != null) {
                editor.setText(value.toString());
            } else {
                editor.setText(null);
            }
            return editor;
        }

        @Override
        public Object getCellEditorValue() {
            // Always returns a String, which matches the cast updateParameters applies to value
            // cells.
            return editor.getText();
        }
    }

    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    Border border1;
    JLabel jLabel1 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable tableParameter = new JTable();


    public XInsertParamterPanel(List parameters) {
        try {
            tableModel = new XInsertParameterTableModel(parameters);
            tableParameter.setModel(tableModel);
            // Column reordering is turned off because the code reaches both columns by the fixed
            // indexes 0 and 1.
            tableParameter.getTableHeader().setReorderingAllowed(false);
            TableColumnModel columnModel = tableParameter.getColumnModel();
            TableColumn column = columnModel.getColumn(0);
            column.setCellEditor(ReadOnlyCellEditorRenderer.getInstance());
            column = columnModel.getColumn(1);
            column.setCellEditor(new ValueCellEditorRenderer());
            jbInit();
        } catch (Exception e) {
            // A setup failure is only printed, which can leave the panel without its editors or
            // layout.
            e.printStackTrace();
        }
    }

    // Moving the editor to the read-only first column ends any pending value edit.
    void stopEditing() {
        tableParameter.editCellAt(0, 0);
    }

    public boolean doCancel() {
        return true;
    }

    public boolean doClose() {
        return false;
    }

    public boolean doOK() {
        // A value still being typed into the text field is not yet in the model, so editing must
        // stop before updateParameters reads the cells.
        stopEditing();
        tableModel.updateParameters();
        return true;
    }

    public String getTitle() {
        return "X-Insert Parameters";
    }

    public boolean showOKnCancel() {
        return true;
    }

    private void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(20, 20, 20, 20);
        this.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        this.setBorder(border1);
        this.setPreferredSize(new Dimension(420, 200));
        jLabel1.setText("X-Insert parametes:");
        borderLayout2.setVgap(8);
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jLabel1, BorderLayout.NORTH);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(tableParameter, null);
    }
}

/*
 * Lets the user build an ordered list of SortRule objects from a table's columns. The left JTable
 * shows dbColumnTableModel and greys out fields that already have a rule. The right JTable shows
 * the rules through a SortTableModel built from sortRules, with a checkbox for the descending
 * flag. Select (or a double click on the left) appends rules, Unselect removes them and the arrow
 * buttons reorder them; each change is followed by rebuildCells. Handlers first commit any
 * checkbox edit, because the editor writes back by row index.
 */
package com.brivavia.designer.impl.module.autosql;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.CheckBoxCellRenderer;
import com.brivavia.designer.control.ReadOnlyCellEditorRenderer;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.variant.VariantHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SortPanel extends JPanel {
    private DBColumnTableModel dbColumnTableModel;
    private SortTableModel sortTableModel;
    private List sortRules;

    private class DBColumnCellRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A new label on each call keeps font and colour changes from carrying over between
            // cells.
            JLabel label = new JLabel();
            label.setOpaque(true);

            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            // Fields are matched by the fieldName attribute, or by name when fieldName is empty; a
            // field that already has a rule for this table is drawn in grey italics.
            XmlNode columnNode = dbColumnTableModel.getColumnNode(row);
            if (columnNode != null) {
                String fieldName = columnNode.getAttribute("fieldName");
                if (StringHelper.isEmpty(fieldName)) {
                    fieldName = columnNode.getAttribute("name");
                }
                boolean selected = sortTableModel.isFieldSelected(dbColumnTableModel.getTable(), fieldName);
                if (selected) {
                    label.setFont(new Font("Dialog", Font.ITALIC, 11));
                    label.setForeground(Color.gray);
                }
            }

            label.setText((String) value);
            return label;
        }
    }

    private abstract class CellEditorRenderer extends AbstractCellEditor implements TableCellEditor {
        /**
         * Set by getTableCellEditorComponent; -1 until an edit has started.
         */
        protected int row = -1;
        protected int column = -1;

        protected void setRowAndColumn(int row, int column) {
            this.row = row;
            this.column = column;
        }


        /**
         * After the base class ends editing, the string value is written to the rule at the
         * recorded row; only column 1, the descending flag, is written, parsed from "true" or
         * "false".
         */
        public boolean stopCellEditing() {
            boolean stopped = super.stopCellEditing();
            if (stopped) {
                String value = (String) getCellEditorValue();
                List sorts = sortTableModel.getSortRules();
                SortRule sort = (SortRule) sorts.get(row);
                if (sort != null) {
                    switch (column) {
                        case 1:
                            sort.setDescent(VariantHelper.parseBoolean(value));
                            break;
                    }
                }
            }
            return stopped;
        }
    }

    /**
     * Editor for the descending column; it reports its state as a string so the shared
     * stopCellEditing can parse it.
     */
    private class CheckBoxCellEditorRenderer extends CellEditorRenderer {
        private JCheckBox checkbox;

        public CheckBoxCellEditorRenderer() {
            super();
            checkbox = new JCheckBox();
            checkbox.setHorizontalAlignment(JLabel.CENTER);
            checkbox.setOpaque(false);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            setRowAndColumn(row, column);
            checkbox.setSelected(VariantHelper.parseBoolean(value));
            return checkbox;
        }

        public Object getCellEditorValue() {
            return String.valueOf(checkbox.isSelected());
        }
    }

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable tableDBColumn = new JTable();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JButton buttonSelect = new JButton();
    JButton buttonUnselect = new JButton();
    JPanel jPanel4 = new JPanel();
    JScrollPane jScrollPane2 = new JScrollPane();
    BorderLayout borderLayout4 = new BorderLayout();
    JTable tableSort = new JTable();
    Border border1;
    JPanel jPanel5 = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JButton buttonMoveUp = new JButton();
    JButton buttonMoveDown = new JButton();
    private long lastClickTableDBColumn;
    private int lastClickedRow;

    public SortPanel(DBColumnTableModel dbColumnTableModel, List sortRules) {
        this.dbColumnTableModel = dbColumnTableModel;
        this.sortRules = sortRules;
        try {
            tableDBColumn.setModel(dbColumnTableModel);
            // A preferred width of 1 leaves most of the width to column 0 when the table resizes
            // its columns.
            tableDBColumn.getColumnModel().getColumn(1).setPreferredWidth(1);
            TableCellRenderer cellRenderer = new DBColumnCellRenderer();
            TableColumnModel columnModel = tableDBColumn.getColumnModel();
            tableDBColumn.getTableHeader().setReorderingAllowed(false);
            TableColumn column = columnModel.getColumn(0);
            column.setCellRenderer(cellRenderer);
            column = columnModel.getColumn(1);
            column.setCellRenderer(cellRenderer);

            sortTableModel = new SortTableModel(sortRules);
            tableSort.setModel(sortTableModel);
            columnModel = tableSort.getColumnModel();
            tableSort.getTableHeader().setReorderingAllowed(false);
            column = columnModel.getColumn(0);
            column.setPreferredWidth(200);
            // Field names in the sort table are read-only; only column 1 gets a working editor.
            column.setCellEditor(ReadOnlyCellEditorRenderer.getInstance());
            column = columnModel.getColumn(1);
            column.setPreferredWidth(50);
            column.setCellRenderer(new CheckBoxCellRenderer());
            column.setCellEditor(new CheckBoxCellEditorRenderer());
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Left: the column table in a 200-pixel-wide west panel. Centre: Select and Unselect buttons
     * to the west, the sort table in the middle and the move buttons to the east.
     */
    void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(4, 4, 4, 4);
        this.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jPanel1.setPreferredSize(new Dimension(200, 200));
        jPanel2.setLayout(borderLayout3);
        jPanel3.setLayout(verticalFlowLayout1);
        buttonSelect.setToolTipText("Select");
        buttonSelect.setPreferredSize(new Dimension(34, 24));
        buttonSelect.setIcon(ResourceManager.getImage("right.png"));
        buttonSelect.addActionListener(new SortPanel_buttonSelect_actionAdapter(this));
        buttonUnselect.setToolTipText("Unselect");
        buttonUnselect.setPreferredSize(new Dimension(34, 24));
        buttonUnselect.setIcon(ResourceManager.getImage("left.png"));
        buttonUnselect.addActionListener(new SortPanel_buttonUnselect_actionAdapter(this));
        jPanel4.setLayout(borderLayout4);
        this.setBorder(border1);
        verticalFlowLayout1.setAlignment(VerticalFlowLayout.MIDDLE);
        jPanel5.setLayout(verticalFlowLayout2);
        verticalFlowLayout2.setAlignment(VerticalFlowLayout.MIDDLE);
        buttonMoveUp.setToolTipText("Move Up");
        buttonMoveUp.setPreferredSize(new Dimension(34, 24));
        buttonMoveUp.setIcon(ResourceManager.getImage("up.png"));
        buttonMoveUp.addActionListener(new SortPanel_buttonMoveUp_actionAdapter(this));
        buttonMoveDown.setToolTipText("Move Down");
        buttonMoveDown.setPreferredSize(new Dimension(34, 24));
        buttonMoveDown.setIcon(ResourceManager.getImage("down.png"));
        buttonMoveDown.addActionListener(new SortPanel_buttonMoveDown_actionAdapter(this));
        // Losing focus commits a pending checkbox edit so it is not dropped.
        tableSort.addFocusListener(new SortPanel_tableSort_focusAdapter(this));
        tableDBColumn.addMouseListener(new SortPanel_tableDBColumn_mouseAdapter(this));
        this.add(jPanel1, BorderLayout.WEST);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(tableDBColumn, null);
        this.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel3, BorderLayout.WEST);
        jPanel3.add(buttonSelect, null);
        jPanel3.add(buttonUnselect, null);
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jScrollPane2, BorderLayout.CENTER);
        jPanel2.add(jPanel5, BorderLayout.EAST);
        jPanel5.add(buttonMoveUp, null);
        jPanel5.add(buttonMoveDown, null);
        jScrollPane2.getViewport().add(tableSort, null);
    }

    /**
     * Takes the field name from column 0 of the given view row and appends the rule to the end of
     * sortRules, unless that field already has one.
     */
    private void addSortRule(int row) {
        TableControl table = dbColumnTableModel.getTable();
        String fieldName = (String) tableDBColumn.getValueAt(row, 0);
        if (sortTableModel.isFieldSelected(table, fieldName)) return;
        SortRule sort = new SortRule(table, fieldName);
        sortRules.add(sort);
    }

    /**
     * Selects the last count rows, which are the rules just appended (and rules before them when a
     * field already had one); the model must already be rebuilt so those rows exist.
     */
    private void resetSelection(int count) {
        tableDBColumn.clearSelection();
        tableSort.clearSelection();

        int tcount = tableSort.getRowCount();
        // Example: with 5 rows and count 2, rows 3 and 4 are selected.
        tableSort.addRowSelectionInterval(tcount - count, tcount - 1);
    }

    public void refresh() {
        sortTableModel.rebuildCells();
    }

    void stopEditing() {
        // The editor is taken from the editing column's own TableColumn, and stopping it sends its
        // value to the SortRule through stopCellEditing.
        if (tableSort.isEditing()) {
            int col = tableSort.getEditingColumn();
            TableColumn column = tableSort.getColumnModel().getColumn(col);
            TableCellEditor cellEditor = column.getCellEditor();
            cellEditor.stopCellEditing();
        }
    }

    void buttonSelect_actionPerformed(ActionEvent e) {
        try {
            int[] selectedRows = tableDBColumn.getSelectedRows();
            int rcount = selectedRows.length;
            if (rcount == 0) {
                return;
            }

            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                addSortRule(row);
            }

            // Rebuild comes before resetSelection so the new rows exist; updateUI repaints the
            // left table so newly used fields turn grey.
            sortTableModel.rebuildCells();
            resetSelection(rcount);
            tableDBColumn.updateUI();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    void buttonUnselect_actionPerformed(ActionEvent e) {
        try {
            // Editing stops first so the editor writes to the rule at its row before rows shift.
            TableCellEditor cellEditor = tableSort.getCellEditor();
            if (cellEditor != null) {
                cellEditor.stopCellEditing();
            }
            List sorts = sortTableModel.getSortRules();
            List removed = new Vector();
            int[] selectedRows = tableSort.getSelectedRows();
            int rcount = selectedRows.length;
            if (rcount == 0) {
                return;
            }

            // Rules are collected first and then removed by object, because removing by index
            // would shift later rows: with rows 1 and 3 selected, removing index 1 first would
            // turn the old row 3 into row 2.
            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                removed.add(sorts.get(row));
            }
            for (int i = 0; i < rcount; i++) {
                sorts.remove(removed.get(i));
            }
            sortTableModel.rebuildCells();
            tableDBColumn.updateUI();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    void buttonMoveUp_actionPerformed(ActionEvent e) {
        try {
            TableCellEditor cellEditor = tableSort.getCellEditor();
            if (cellEditor != null) {
                cellEditor.stopCellEditing();
            }
            List sorts = sortTableModel.getSortRules();
            int[] selectedRows = tableSort.getSelectedRows();
            int rcount = selectedRows.length;
            if (rcount == 0) {
                return;
            }

            // getSelectedRows is ascending, so row 0 can only be the first row checked and the
            // action ends before anything moves. Each rule then swaps with the one above in order:
            // rows 2 and 3 move to 1 and 2 and keep their order.
            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                if (row == 0) {
                    return;
                }
                sorts.add(row - 1, sorts.remove(row));
            }
            tableSort.clearSelection();
            // Each selected row moved up by one, so the selection is shifted to follow it.
            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                tableSort.addRowSelectionInterval(row - 1, row - 1);
            }
            sortTableModel.rebuildCells();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    void buttonMoveDown_actionPerformed(ActionEvent e) {
        try {
            TableCellEditor cellEditor = tableSort.getCellEditor();
            if (cellEditor != null) {
                cellEditor.stopCellEditing();
            }
            List sorts = sortTableModel.getSortRules();
            int[] selectedRows = tableSort.getSelectedRows();
            int rcount = selectedRows.length;
            if (rcount == 0) {
                return;
            }

            // Walking from the last selected row keeps moved rules from colliding: with rows 2 and
            // 3, row 3 moves to 4 before row 2 moves to 3. The last row can only be the first one
            // checked, so selecting it ends the action before any change.
            for (int i = rcount - 1; i >= 0; i--) {
                int row = selectedRows[i];
                if (row == sortTableModel.getRowCount() - 1) {
                    return;
                }
                sorts.add(row + 1, sorts.remove(row));
            }
            tableSort.clearSelection();
            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                tableSort.addRowSelectionInterval(row + 1, row + 1);
            }
            sortTableModel.rebuildCells();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    void tableSort_focusLost(FocusEvent e) {
        stopEditing();
    }

    void tableDBColumn_mouseClicked(MouseEvent e) {
        // Only left clicks count; two on the same selected row less than 400 ms apart act as a
        // press of Select.
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        int row = tableDBColumn.getSelectedRow();
        long now = System.currentTimeMillis();
        if (lastClickedRow == row && (now - lastClickTableDBColumn < 400)) {
            buttonSelect.doClick();
        }
        // Time and row are stored on each left click, so a third quick click pairs with the
        // second.
        lastClickTableDBColumn = now;
        lastClickedRow = row;
    }
}

/*
 * Builds a two-table editor for a list of where rules: the left table lists database columns from
 * dbColumnTableModel, and the right table shows the rules through whereTableModel. The buttons add
 * a field rule for each chosen column, add SQL and and/or rules, remove rules, change a rule's
 * level and reorder rules. Each rule action commits any open cell edit first, then changes the
 * rule list directly and calls rebuildCells so the table shows the change. Many actions then
 * repaint the column table, whose renderer greys out columns that a rule already uses. The cell
 * editors for columns 2 to 5 share one stopCellEditing that writes the committed text back into
 * the WhereRule at the row where the edit began.
 */
package com.brivavia.designer.impl.module.autosql;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.ReadOnlyCellEditorRenderer;
import com.brivavia.designer.control.ToolButton;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.dorado.utils.StringHelper;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.StringUtils;

public class WherePanel extends JPanel {

    private DBColumnTableModel dbColumnTableModel;
    private WhereTableModel whereTableModel;
    /**
     * The caller's rule list; addWhereRule appends field rules to it directly, while the other
     * actions change the list returned by whereTableModel.getWhereRules().
     */
    private List whereRules;

    /**
     * Draws column 0 as a centred icon chosen by the rule's type; it ignores the cell value and
     * the selection, so a selected row keeps the plain table colours in this column.
     */
    private class TypeCellRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = new JLabel();
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setOpaque(true);
            label.setBackground(table.getBackground());
            label.setForeground(table.getForeground());

            // The view row is used directly as a list index; this holds because the constructor
            // installs no row sorter on tableWhere.
            List wheres = whereTableModel.getWhereRules();
            WhereRule where = (WhereRule) wheres.get(row);
            int type = where.getType();
            switch (type) {
                case WhereRule.SQL:
                    label.setIcon(ResourceManager.getImage("module/match-rule-sql.png"));
                    break;
                case WhereRule.ANDOR:
                    label.setIcon(ResourceManager.getImage("module/match-rule-andor.png"));
                    break;
                // Any type other than SQL or ANDOR gets the field-rule icon.
                default:
                    label.setIcon(ResourceManager.getImage("module/match-rule.png"));
            }
            return label;
        }
    }

    /**
     * Shows the column 1 value centred, with selection colours; the value is cast to String, so
     * the model must supply a String or null here.
     */
    private class LevelCellRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = new JLabel();
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setOpaque(true);
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            label.setText((String) value);
            return label;
        }
    }

    /**
     * Serves both columns of the column table and marks a column in grey italic when
     * whereTableModel reports that its field is already used for the column model's current table.
     */
    private class DBColumnCellRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = new JLabel();
            label.setOpaque(true);
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            XmlNode columnNode = dbColumnTableModel.getColumnNode(row);
            if (columnNode != null) {
                String fieldName = columnNode.getAttribute("fieldName");
                // The fieldName attribute wins and name is the fallback; for example, a node with
                // an empty fieldName and name "ID" is looked up as "ID".
                if (StringHelper.isEmpty(fieldName)) fieldName = columnNode.getAttribute("name");
                boolean selected = whereTableModel.isFieldSelected(dbColumnTableModel.getTable(), fieldName);
                if (selected) {
                    // The grey foreground replaces the selection foreground too, so a used column
                    // keeps grey text even while it is selected.
                    label.setFont(new Font("Dialog", Font.ITALIC, 11));
                    label.setForeground(Color.gray);
                }
            }
            label.setText((String) value);
            return label;
        }
    }

    /**
     * Renders the description column, indenting the text by the rule's level and drawing and/or
     * rules in magenta.
     */
    private class DescriptionRuleCellRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = new JLabel();
            label.setOpaque(true);

            List wheres = whereTableModel.getWhereRules();
            WhereRule where = (WhereRule) wheres.get(row);
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }
            if (where.getType() == WhereRule.ANDOR) {
                label.setForeground(Color.magenta);
            }
            String text = null;
            // A null value leaves the label text null, which gives a blank cell rather than the
            // text "null".
            if (value != null) {
                text = String.valueOf(value);
                // The indent is two spaces for each level above 1: level 1 gives none, and level 3
                // gives (3 - 1) * 2 = 4 spaces. A count of zero or less makes StringUtils.repeat
                // return an empty string.
                text = new StringBuffer().append(StringUtils.repeat(" ", (where.getLevel() - 1) * 2)).append(text).toString();
            }
            label.setText(text);
            return label;
        }
    }

    /**
     * Shared by columns 3 to 5. Rows that are not field rules get a light grey background, which
     * matches the editors of these columns refusing to start an edit for such rules.
     */
    private class BaseRuleCellRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = new JLabel();
            label.setOpaque(true);

            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                // The rule is only fetched for unselected rows, because selected rows use the
                // selection colours whatever the rule type.
                List wheres = whereTableModel.getWhereRules();
                WhereRule where = (WhereRule) wheres.get(row);

                if (where.getType() == WhereRule.BASE) {
                    label.setBackground(table.getBackground());
                } else {
                    label.setBackground(new Color(230, 230, 230));
                }
                label.setForeground(table.getForeground());

            }
            label.setText((String) value);
            return label;
        }
    }

    /**
     * Base of the editors for columns 2 to 5. It keeps the coordinates of the cell being edited so
     * that the shared stopCellEditing can find the rule again.
     */
    private abstract class CellEditorRenderer extends AbstractCellEditor implements TableCellEditor {
        /**
         * -1 marks that no edit has begun since the editor was created.
         */
        protected int row = -1;
        protected int column = -1;

        protected void setRowAndColumn(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Writes the committed editor value back into the rule. Column 2 holds the SQL text for
         * SQL rules and the and/or kind for and/or rules, and field rules ignore
         * it. Columns 3 to 5 set the operator, value and data type. This relies on row and column
         * having been stored by setRowAndColumn when the edit began, so an editor that skips that
         * call must never let an edit start.
         */
        public boolean stopCellEditing() {
            // AbstractCellEditor fires editingStopped, whose JTable listener reads the value and
            // removes the editor, and then returns true; the write-back below runs after that.
            boolean stopped = super.stopCellEditing();
            if (stopped) {
                // Every combo item is a String and the text editors return getText(), so the cast
                // sees either a String or null.
                String value = (String) getCellEditorValue();
                List wheres = whereTableModel.getWhereRules();
                // The row stored at edit start is reused here. Each list-changing action stops
                // editing before it changes the list, so this index still points at the rule that
                // was edited.
                WhereRule where = (WhereRule) wheres.get(row);
                if (where != null) {
                    switch (column) {
                        case 2:
                            switch (where.getType()) {
                                case WhereRule.SQL:
                                    where.setSql(value);
                                    break;
                                case WhereRule.ANDOR:
                                    where.setKind(value);
                                    break;
                                default:
                                    // do nothing
                            }
                            break;
                        case 3:
                            where.setOperator(value);
                            break;
                        case 4:
                            where.setValue(value);
                            break;
                        case 5:
                            where.setDataType(value);
                            break;
                        default:
                            // do nothing
                    }
                }
            }
            return stopped;
        }
    }


    /**
     * Editor for column 2. It uses a fresh text field for SQL rules and the shared and/or combo
     * for and/or rules, and it remembers the rule type for getCellEditorValue.
     */
    private class DescriptionCellEditorRenderer extends CellEditorRenderer {
        private int type;
        private JComboBox comboBox = new JComboBox();
        private JTextField text;

        public DescriptionCellEditorRenderer() {
            super();
            comboBox.addItem("and");
            comboBox.addItem("or");
        }


        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            setRowAndColumn(row, column);
            List wheres = whereTableModel.getWhereRules();
            WhereRule where = (WhereRule) wheres.get(row);
            // type must be set here, because getCellEditorValue runs later with no row to look up
            // and picks its source by this field.
            type = where.getType();
            switch (type) {
                case WhereRule.SQL:
                    // A new field is made for each edit, so no text carries over from an earlier
                    // SQL rule.
                    text = new JTextField();
                    text.setText((String) value);
                    return text;
                case WhereRule.ANDOR:
                    // On a non-editable JComboBox, setSelectedItem ignores a value that is not
                    // "and" or "or", so the combo keeps its previous choice in that case.
                    comboBox.setSelectedItem((String) value);
                    return comboBox;
                // JTable.editCellAt treats a null component as no edit, so field rules cannot be
                // edited in this column.
                default:
                    return null;
            }
        }

        public Object getCellEditorValue() {
            switch (type) {
                case WhereRule.SQL:
                    return text.getText();
                case WhereRule.ANDOR:
                    return comboBox.getSelectedItem();
                default:
                    return null;
            }
        }
    }

    /**
     * Operator editor that works only for field rules. The blank first item lets the operator be
     * set to an empty string.
     */
    private class OperatorCellEditorRenderer extends CellEditorRenderer {
        private JComboBox comboBox = new JComboBox();

        public OperatorCellEditorRenderer() {
            super();
            comboBox.addItem("");
            comboBox.addItem("=");
            comboBox.addItem(">");
            comboBox.addItem("<");
            comboBox.addItem("<>");
            comboBox.addItem(">=");
            comboBox.addItem("<=");
            comboBox.addItem("like");
            comboBox.addItem("in");

        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            List wheres = whereTableModel.getWhereRules();
            WhereRule where = (WhereRule) wheres.get(row);
            if (where.getType() == WhereRule.BASE) {
                // The cell is recorded only when an edit really starts. For other rule types null
                // is returned, so no edit begins and stopCellEditing does not run for them.
                setRowAndColumn(row, column);
                comboBox.setSelectedItem((String) value);
                return comboBox;
            } else return null;
        }

        public Object getCellEditorValue() {
            return comboBox.getSelectedItem();
        }
    }

    /**
     * Value editor for field rules; it makes a new text field for every edit, as the SQL branch of
     * the description editor does.
     */
    private class ValueCellEditorRenderer extends CellEditorRenderer {
        private JTextField text;

        private ValueCellEditorRenderer() {
            super();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            List wheres = whereTableModel.getWhereRules();
            WhereRule where = (WhereRule) wheres.get(row);
            if (where.getType() == WhereRule.BASE) {
                text = new JTextField();
                setRowAndColumn(row, column);
                text.setText((String) value);
                return text;
            } else return null;
        }

        public Object getCellEditorValue() {
            return text.getText();
        }
    }


    /**
     * Data type editor for field rules, offering a fixed list of type names.
     */
    private class DataTypeCellEditorRenderer extends CellEditorRenderer {
        private JComboBox comboBox = new JComboBox();

        public DataTypeCellEditorRenderer() {
            super();
            comboBox.addItem("");
            comboBox.addItem("string");
            comboBox.addItem("boolean");
            comboBox.addItem("int");
            comboBox.addItem("long");
            comboBox.addItem("float");
            comboBox.addItem("double");
            comboBox.addItem("date");
            comboBox.addItem("byte");
            comboBox.addItem("short");
            comboBox.addItem("bigdecimal");
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            List wheres = whereTableModel.getWhereRules();
            WhereRule where = (WhereRule) wheres.get(row);
            if (where.getType() == WhereRule.BASE) {
                setRowAndColumn(row, column);
                // addWhereRule seeds the data type from the column table, so a seeded name that is
                // not in this list leaves the combo on its previous choice, and committing then
                // writes that choice.
                comboBox.setSelectedItem((String) value);
                return comboBox;
            } else return null;
        }

        public Object getCellEditorValue() {
            return comboBox.getSelectedItem();
        }
    }

    /**
     * Layout containers and controls. The constructor configures the two tables and jbInit
     * arranges all of them.
     */
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable tableDBColumn = new JTable();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JButton buttonSelectAll = new JButton();
    JButton buttonSelect = new JButton();
    JButton buttonUnselect = new JButton();
    JButton buttonUnselectAll = new JButton();
    JPanel jPanel4 = new JPanel();
    JScrollPane jScrollPane2 = new JScrollPane();
    BorderLayout borderLayout4 = new BorderLayout();
    JTable tableWhere = new JTable();
    Border border1;
    JButton buttonMoveUp = new JButton();
    JButton buttonMoveDown = new JButton();
    JPanel jPanel6 = new JPanel();

    /**
     * The models are set before the column setup because the column models only hold columns after
     * setModel; the getColumn calls assume at least two columns on the left and six on the right.
     * Any exception is only printed, which can leave a partly built panel.
     */
    public WherePanel(DBColumnTableModel dbColumnTableModel, List whereRules) {
        try {
            this.dbColumnTableModel = dbColumnTableModel;
            this.whereRules = whereRules;
            whereTableModel = new WhereTableModel(whereRules);
            tableDBColumn.setModel(dbColumnTableModel);
            // TableColumn clamps a preferred width to its minimum, so this makes the type column
            // as narrow as allowed and gives the name column most of the width.
            tableDBColumn.getColumnModel().getColumn(1).setPreferredWidth(1);
            // One renderer instance serves both columns because it keeps no per-cell state.
            TableCellRenderer cellRenderer = new DBColumnCellRenderer();

            TableColumnModel columnModel = tableDBColumn.getColumnModel();
            tableDBColumn.getTableHeader().setReorderingAllowed(false);
            TableColumn column = columnModel.getColumn(0);
            column.setCellRenderer(cellRenderer);
            column = columnModel.getColumn(1);
            column.setCellRenderer(cellRenderer);

            tableWhere.setModel(whereTableModel);

            columnModel = tableWhere.getColumnModel();
            tableWhere.getTableHeader().setReorderingAllowed(false);
            // One BaseRuleCellRenderer instance is shared by columns 3, 4 and 5.
            cellRenderer = new BaseRuleCellRenderer();

            column = columnModel.getColumn(0);
            column.setMaxWidth(22);
            column.setResizable(false);
            column.setCellRenderer(new TypeCellRenderer());
            column.setCellEditor(ReadOnlyCellEditorRenderer.getInstance());

            column = columnModel.getColumn(1);
            column.setMaxWidth(12);
            column.setResizable(false);
            column.setCellRenderer(new LevelCellRenderer());
            column.setCellEditor(ReadOnlyCellEditorRenderer.getInstance());

            column = columnModel.getColumn(2);
            column.setPreferredWidth(300);
            column.setCellRenderer(new DescriptionRuleCellRenderer());
            column.setCellEditor(new DescriptionCellEditorRenderer());

            column = columnModel.getColumn(3);
            column.setPreferredWidth(20);
            column.setCellRenderer(cellRenderer);
            column.setCellEditor(new OperatorCellEditorRenderer());

            column = columnModel.getColumn(4);
            column.setPreferredWidth(30);
            column.setCellRenderer(cellRenderer);
            column.setCellEditor(new ValueCellEditorRenderer());

            column = columnModel.getColumn(5);
            column.setPreferredWidth(20);
            column.setCellRenderer(cellRenderer);
            column.setCellEditor(new DataTypeCellEditorRenderer());

            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Arranges the column table on the west, the arrow buttons beside it, and the rule table with
     * its toolbar in the centre. border2 and jPanel7 to jPanel8 are declared further down, but
     * field initializers run before the constructor body, so they already exist here.
     */
    void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(4, 4, 4, 4);
        border2 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        this.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jPanel1.setPreferredSize(new Dimension(200, 200));

        jPanel2.setLayout(borderLayout3);
        jPanel3.setLayout(verticalFlowLayout1);

        buttonSelect.setOpaque(true);
        buttonSelect.setPreferredSize(new Dimension(34, 24));
        buttonSelect.setToolTipText("Select");
        buttonSelect.setIcon(ResourceManager.getImage("right.png"));
        buttonSelect.addActionListener(new WherePanel_buttonSelect_actionAdapter(this));

        buttonUnselect.setOpaque(true);
        buttonUnselect.setPreferredSize(new Dimension(34, 24));
        buttonUnselect.setToolTipText("Unselect");
        buttonUnselect.setIcon(ResourceManager.getImage("left.png"));
        buttonUnselect.addActionListener(new WherePanel_buttonUnselect_actionAdapter(this));

        buttonSelectAll.setOpaque(true);
        buttonSelectAll.setPreferredSize(new Dimension(34, 24));
        buttonSelectAll.setToolTipText("Select All");
        buttonSelectAll.setIcon(ResourceManager.getImage("right2.png"));
        buttonSelectAll.addActionListener(new WherePanel_buttonSelectAll_actionAdapter(this));

        buttonUnselectAll.setOpaque(true);
        buttonUnselectAll.setPreferredSize(new Dimension(34, 24));
        buttonUnselectAll.setToolTipText("Unselect All");
        buttonUnselectAll.setIcon(ResourceManager.getImage("left2.png"));
        buttonUnselectAll.addActionListener(new WherePanel_buttonUnselectAll_actionAdapter(this));
        jPanel4.setLayout(borderLayout4);
        this.setBorder(border1);
        verticalFlowLayout1.setAlignment(VerticalFlowLayout.MIDDLE);
        buttonMoveUp.setPreferredSize(new Dimension(34, 24));
        buttonMoveUp.setToolTipText("Move Up");
        buttonMoveUp.setIcon(ResourceManager.getImage("up.png"));
        buttonMoveUp.addActionListener(new WherePanel_buttonMoveUp_actionAdapter(this));

        buttonMoveDown.setPreferredSize(new Dimension(34, 24));
        buttonMoveDown.setToolTipText("Move Down");
        buttonMoveDown.setIcon(ResourceManager.getImage("down.png"));
        buttonMoveDown.addActionListener(new WherePanel_buttonMoveDown_actionAdapter(this));

        // The focus listener ends an open edit when focus leaves the rule table, and the mouse
        // listener turns two quick clicks on a column into Select.
        tableWhere.addFocusListener(new WherePanel_tableWhere_focusAdapter(this));
        tableDBColumn.addMouseListener(new WherePanel_tableDBColumn_mouseAdapter(this));
        jPanel7.setLayout(borderLayout5);
        tableWhere.setRowHeight(20);
        jPanel8.setBorder(border2);
        jPanel8.setLayout(borderLayout6);
        jToolBar1.setDebugGraphicsOptions(0);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setFloatable(false);
        buttonAddSql.setToolTipText("Add An SqlMatchRule");
        buttonAddSql.setIcon(ResourceManager.getImage("module/match-rule-sql.png"));
        buttonAddSql.setText("SQL");
        buttonAddSql.addActionListener(new WherePanel_buttonAddSql_actionAdapter(this));
        buttonAddAndOr.setToolTipText("Add An AndOrMatchRule");
        buttonAddAndOr.setIcon(ResourceManager.getImage("module/match-rule-andor.png"));
        buttonAddAndOr.setText("And/Or");
        buttonAddAndOr.addActionListener(new WherePanel_buttonAddAndOr_actionAdapter(this));
        ButtonLeft.setToolTipText("Move Left");
        ButtonLeft.setIcon(ResourceManager.getImage("left3.png"));
        ButtonLeft.addActionListener(new WherePanel_ButtonLeft_actionAdapter(this));
        buttonRight.setToolTipText("Move Right");
        buttonRight.setIcon(ResourceManager.getImage("right3.png"));
        buttonRight.addActionListener(new WherePanel_buttonRight_actionAdapter(this));
        buttonDeleteRule.setToolTipText("Remove Selected Rules");
        buttonDeleteRule.setText("Remove");
        buttonDeleteRule.addActionListener(new WherePanel_buttonDeleteRule_actionAdapter(this));
        buttonDeleteRule.setIcon(ResourceManager.getImage("delete.png"));
        this.add(jPanel1, BorderLayout.WEST);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(tableDBColumn, null);
        this.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel3, BorderLayout.WEST);
        jPanel3.add(buttonSelect, null);
        jPanel3.add(buttonUnselect, null);
        // The empty panel adds a gap between the single-row buttons and the select-all buttons.
        jPanel3.add(jPanel6, null);
        jPanel3.add(buttonSelectAll, null);
        jPanel3.add(buttonUnselectAll, null);
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jPanel7, BorderLayout.CENTER);
        jPanel7.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(tableWhere, null);
        jPanel7.add(jPanel8, BorderLayout.NORTH);
        jPanel8.add(jToolBar1, BorderLayout.SOUTH);
        jToolBar1.add(buttonAddSql, null);
        jToolBar1.add(buttonAddAndOr, null);
        jToolBar1.add(buttonDeleteRule, null);
        jToolBar1.add(ToolButton.getVerticalSeperator(), null);
        jToolBar1.add(ButtonLeft, null);
        jToolBar1.add(buttonRight, null);
        jToolBar1.add(ToolButton.getVerticalSeperator(), null);
        jToolBar1.add(buttonMoveUp, null);
        jToolBar1.add(buttonMoveDown, null);
    }

    /**
     * Rebuilds the rule table from the rule list; the panel's own actions already call
     * rebuildCells after each change they make.
     */
    public void refresh() {
        whereTableModel.rebuildCells();
    }

    /**
     * Reads the field name from column 0 and the data type from column 1 of the given view row,
     * and appends a new field rule to the end of the list.
     */
    private void addWhereRule(int row) {
        TableControl table = dbColumnTableModel.getTable();
        String fieldName = (String) tableDBColumn.getValueAt(row, 0);
        String dataType = (String) tableDBColumn.getValueAt(row, 1);
        // A field rule is bound to the column table's current table and starts with the
        // column's data type.
        WhereRule where = new WhereRule(WhereRule.BASE);
        where.setTable(table);
        where.setOriginField(fieldName);
        where.setDataType(dataType);
        whereRules.add(where);
    }

    /**
     * Selects the last count rule rows, which are the rules just appended. For example, with 5
     * rows after adding 2, it selects rows 3 to 4 and clears the column table's selection.
     */
    private void resetSelection(int count) {
        tableDBColumn.clearSelection();
        tableWhere.clearSelection();
        int tcount = tableWhere.getRowCount();
        this.tableWhere.addRowSelectionInterval(tcount - count, tcount - 1);
    }

    /**
     * 停止编辑
     */
    void stopEditing() {
        // The edit is committed through the editing column's own editor, and the constructor sets
        // an editor on each of columns 0 to 5.
        if (tableWhere.isEditing()) {
            int col = tableWhere.getEditingColumn();
            //将编辑过程中的信息写入数据模型，
            TableColumn column = tableWhere.getColumnModel().getColumn(col);
            TableCellEditor cellEditor = column.getCellEditor();
            cellEditor.stopCellEditing();
        }
    }

    /**
     * Appends one field rule for each selected column row, in ascending row order, then selects
     * the new rules. updateUI repaints the column table so the columns now in use turn grey.
     */
    void buttonSelect_actionPerformed(ActionEvent e) {
        try {
            int[] selectedRows = tableDBColumn.getSelectedRows();
            int rcount = selectedRows.length;
            if (rcount == 0) return;

            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                addWhereRule(row);
            }
            whereTableModel.rebuildCells();

            resetSelection(rcount);
            tableDBColumn.updateUI();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * Also handles Remove. It collects the rule objects first and then removes them by object,
     * because removing by index would shift later rows. For example, with rows 1 and 3 selected,
     * removing index 1 first would move the old row 3 to index 2.
     */
    void buttonUnselect_actionPerformed(ActionEvent e) {
        try {
            TableCellEditor cellEditor = tableWhere.getCellEditor();
            // The open edit is committed first, so its stored row still points at its own rule
            // before the list shrinks.
            if (cellEditor != null) cellEditor.stopCellEditing();
            List wheres = whereTableModel.getWhereRules();
            List removed = new Vector();
            int[] selectedRows = tableWhere.getSelectedRows();
            int rcount = selectedRows.length;
            if (rcount == 0) return;

            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                removed.add(wheres.get(row));
            }
            for (int i = 0; i < rcount; i++) {
                wheres.remove(removed.get(i));
            }
            whereTableModel.rebuildCells();
            tableDBColumn.updateUI();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * Appends a field rule for every column row; with 4 columns, it adds 4 rules and then selects
     * the last 4 rows.
     */
    void buttonSelectAll_actionPerformed(ActionEvent e) {
        try {
            int rcount = tableDBColumn.getRowCount();
            if (rcount == 0) return;

            for (int i = 0; i < rcount; i++) {
                addWhereRule(i);
            }
            whereTableModel.rebuildCells();

            resetSelection(rcount);
            tableDBColumn.updateUI();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * Removes rules from the highest index down, so each remove(i) still finds its target. It
     * takes the count from the table's row count and not from the list size.
     */
    void buttonUnselectAll_actionPerformed(ActionEvent e) {
        try {
            TableCellEditor cellEditor = tableWhere.getCellEditor();
            if (cellEditor != null) cellEditor.stopCellEditing();
            List wheres = whereTableModel.getWhereRules();
            int rcount = tableWhere.getRowCount();
            if (rcount == 0) return;

            for (int i = rcount - 1; i >= 0; i--) {
                wheres.remove(i);
            }
            whereTableModel.rebuildCells();
            tableDBColumn.updateUI();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * Moves each selected rule up one place. getSelectedRows is ascending, so a block moves as a
     * unit: rows 2 and 3 become 1 and 2. If row 0 is selected it is checked first, and the method
     * returns before anything moves.
     */
    void buttonMoveUp_actionPerformed(ActionEvent e) {
        try {
            TableCellEditor cellEditor = tableWhere.getCellEditor();
            if (cellEditor != null) cellEditor.stopCellEditing();
            List wheres = whereTableModel.getWhereRules();
            int[] selectedRows = tableWhere.getSelectedRows();
            int rcount = selectedRows.length;
            if (rcount == 0) return;

            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                if (row == 0) return;
                // remove returns the rule, which is then inserted one index higher up in the list.
                wheres.add(row - 1, wheres.remove(row));
            }

            tableWhere.clearSelection();
            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                // The selection follows the moved rules; for example, rows 2 and 3 become selected
                // as rows 1 and 2.
                tableWhere.addRowSelectionInterval(row - 1, row - 1);
            }
            whereTableModel.rebuildCells();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * Moves each selected rule down one place, handling the lowest rule first so a block moves as
     * a unit: rows 3 and 4 of 6 become 4 and 5. If the last row is selected it is checked first,
     * so nothing moves.
     */
    void buttonMoveDown_actionPerformed(ActionEvent e) {
        try {
            TableCellEditor cellEditor = tableWhere.getCellEditor();
            if (cellEditor != null) cellEditor.stopCellEditing();

            List wheres = whereTableModel.getWhereRules();
            int[] selectedRows = tableWhere.getSelectedRows();
            int rcount = selectedRows.length;
            if (rcount == 0) return;

            for (int i = rcount - 1; i >= 0; i--) {
                int row = selectedRows[i];
                if (row == whereTableModel.getRowCount() - 1) return;
                wheres.add(row + 1, wheres.remove(row));
            }

            tableWhere.clearSelection();
            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                tableWhere.addRowSelectionInterval(row + 1, row + 1);
            }

            whereTableModel.rebuildCells();

        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

    }

    /**
     * A null opposite component means focus left for somewhere outside this application's
     * components, which also ends the edit.
     */
    void tableWhere_focusLost(FocusEvent e) {
        // focus moving into the cell's own editor (a combo box) must not end that edit
        if (e.getOppositeComponent() == null || e.getOppositeComponent().getParent() != tableWhere) stopEditing();
    }

    JPanel jPanel7 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    Border border2;
    JPanel jPanel8 = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();
    JToolBar jToolBar1 = new JToolBar();
    JButton buttonAddSql = new JButton();
    JButton buttonAddAndOr = new JButton();
    JButton ButtonLeft = new JButton();
    JButton buttonRight = new JButton();
    JButton buttonDeleteRule = new JButton();

    /**
     * The time and row of the previous left click, kept to detect a double click. Both start at 0,
     * and the first click cannot match because its time difference from 0 is far above 400.
     */
    private long lastClickTableDBColumn;
    private int lastClickedRow;

    /**
     * Two left clicks within 400 ms, with the same selected row at both clicks, count as a double
     * click and run Select through doClick, which fires buttonSelect's listener.
     */
    void tableDBColumn_mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            // The selected row is used, not the row under the pointer, so -1 is stored when
            // nothing is selected.
            int row = tableDBColumn.getSelectedRow();
            long now = System.currentTimeMillis();
            if (lastClickedRow == row && now - lastClickTableDBColumn < 400) { //双击事件
                buttonSelect.doClick();
            }
            lastClickTableDBColumn = now;
            lastClickedRow = row;
        }
    }

    /**
     * Commits any open edit, appends a new SQL rule at the end, and rebuilds the table. Its text
     * is then entered in the description column.
     */
    void buttonAddSql_actionPerformed(ActionEvent e) {
        try {
            TableCellEditor cellEditor = tableWhere.getCellEditor();
            if (cellEditor != null) cellEditor.stopCellEditing();

            WhereRule rule = new WhereRule(WhereRule.SQL);
            List wheres = whereTableModel.getWhereRules();
            wheres.add(rule);

            whereTableModel.rebuildCells();
            tableDBColumn.updateUI();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }


    /**
     * Same as adding an SQL rule, but appends an and/or rule, whose kind is then chosen in the
     * description column's combo.
     */
    void buttonAddAndOr_actionPerformed(ActionEvent e) {
        try {
            TableCellEditor cellEditor = tableWhere.getCellEditor();
            if (cellEditor != null) cellEditor.stopCellEditing();

            WhereRule rule = new WhereRule(WhereRule.ANDOR);
            List wheres = whereTableModel.getWhereRules();
            wheres.add(rule);

            whereTableModel.rebuildCells();
            tableDBColumn.updateUI();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * Remove shares the Unselect logic, so it deletes the selected rules whatever their type.
     */
    void buttonDeleteRule_actionPerformed(ActionEvent e) {
        this.buttonUnselect_actionPerformed(e);
    }

    /**
     * Lowers each selected rule's level by one but never below 1. For example, level 3 becomes 2
     * and loses two spaces of indent, while level 1 stays at 1.
     */
    void ButtonLeft_actionPerformed(ActionEvent e) {
        try {
            TableCellEditor cellEditor = tableWhere.getCellEditor();
            if (cellEditor != null) cellEditor.stopCellEditing();
            List wheres = whereTableModel.getWhereRules();

            int[] selectedRows = tableWhere.getSelectedRows();
            int rcount = selectedRows.length;
            if (rcount == 0) return;

            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                WhereRule rule = (WhereRule) wheres.get(row);
                int level = rule.getLevel();
                if (level > 1) rule.setLevel(level - 1);
            }
            whereTableModel.rebuildCells();
            tableDBColumn.updateUI();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * Raises each selected rule's level by one with no upper limit; each press indents the
     * description by two more spaces.
     */
    void buttonRight_actionPerformed(ActionEvent e) {
        try {
            TableCellEditor cellEditor = tableWhere.getCellEditor();
            if (cellEditor != null) cellEditor.stopCellEditing();
            List wheres = whereTableModel.getWhereRules();

            int[] selectedRows = tableWhere.getSelectedRows();
            int rcount = selectedRows.length;
            if (rcount == 0) return;

            for (int i = 0; i < rcount; i++) {
                int row = selectedRows[i];
                WhereRule rule = (WhereRule) wheres.get(row);
                rule.setLevel(rule.getLevel() + 1);
            }
            whereTableModel.rebuildCells();
            tableDBColumn.updateUI();
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

    }
}

/*
 * Lets the user copy fields of a database table into an ordered list of selected columns. It also
 * lets the user edit each selected column's name, aggregate and group flag. The left table shows
 * dbColumnTableModel's fields, and the right table shows the SelectedColumns held by
 * columnTableModel. The arrow buttons and a quick repeat click add or drop entries, and the
 * up/down buttons reorder them. Each action changes the SelectedColumns list, then calls
 * rebuildCells and refreshes the left table so its renderer can grey fields already chosen. The
 * unselect and move actions stop any open edit first, because edits are written into a
 * SelectedColumn only when its editor stops.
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ColumnPanel extends JPanel {
  /**
   * Draws the left table's cells and shows a field in grey italic once columnTableModel reports it
   * selected for the current table, so the user can see what has already been added.
   */
  private class DBColumnCellRenderer implements TableCellRenderer {
    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
      // A new label is built on every call, so the style change for selected fields never carries
      // over to other rows.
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
        // The lookup key is originField, falling back to the node's name when that attribute is
        // empty. For example, a node with name "ID" and no originField is checked as "ID".
        String originField = columnNode.getAttribute("originField");
        if (StringHelper.isEmpty(originField)) {
          originField = columnNode.getAttribute("name");
        }
        boolean selected = columnTableModel.isFieldSelected(dbColumnTableModel
            .getTable(), originField);
        if (selected) {
          label.setFont(new Font("Dialog", Font.ITALIC, 11));
          label.setForeground(Color.gray);
        }
      }

      label.setText((String) value);
      return label;
    }
  }

  /**
   * Base editor for the right table that remembers which cell it opened on, so stopCellEditing can
   * find the SelectedColumn to update. row and column stay -1 until the first edit starts.
   */
  private abstract class CellEditorRenderer extends AbstractCellEditor implements
      TableCellEditor {
    protected int row = -1;
    protected int column = -1;

    protected void setRowAndColumn(int row, int column) {
      this.row = row;
      this.column = column;
    }

    @Override
    public boolean stopCellEditing() {
      // The value is only applied when the superclass agrees to stop. The row indexes the
      // SelectedColumns list directly, so the table rows must stay in list order.
      boolean stopped = super.stopCellEditing();
      if (stopped) {
        String value = (String) getCellEditorValue();
        SelectedColumns columns = columnTableModel.getSelectedColumns();
        SelectedColumn selectedColumn = columns.get(row);
        if (selectedColumn != null) {
          // Column 1 is the name, 3 the aggregate and 4 the group flag. Columns 0 and 2 use the
          // read-only editor and never reach this switch.
          switch (column) {
            case 1:
              selectedColumn.setName(value);
              break;
            case 3:
              selectedColumn.setAggregate(value);
              break;
            case 4:
              // The check box editor returns "true" or "false" as a String, which parseBoolean
              // turns back into the flag.
              selectedColumn.setGroup(VariantHelper.parseBoolean(value));
              break;
          }
        }
      }
      return stopped;
    }
  }

  private class TextCellEditorRenderer extends CellEditorRenderer {
    private JTextField text = new JTextField();

    public Component getTableCellEditorComponent(JTable table,
        Object value, boolean isSelected, int row, int column) {
      setRowAndColumn(row, column);
      text.setText((String) value);
      return text;
    }

    public Object getCellEditorValue() {
      return text.getText();
    }
  }

  /**
   * The raw JComboBox needs the unchecked suppression. The empty first item lets an aggregate be
   * cleared.
   */
  @SuppressWarnings("unchecked")
  private class AggregateCellEditorRenderer extends CellEditorRenderer {
    private JComboBox comboBox = new JComboBox();

    public AggregateCellEditorRenderer() {
      comboBox.addItem("");
      comboBox.addItem("count");
      comboBox.addItem("sum");
      comboBox.addItem("average");
      comboBox.addItem("min");
      comboBox.addItem("max");
    }

    public Component getTableCellEditorComponent(JTable table,
        Object value, boolean isSelected, int row, int column) {
      setRowAndColumn(row, column);
      // A value not in the list leaves the combo's current selection unchanged, because
      // setSelectedItem ignores items it does not contain.
      comboBox.setSelectedItem((String) value);
      return comboBox;
    }

    public Object getCellEditorValue() {
      return comboBox.getSelectedItem();
    }
  }

  private class CheckBoxCellEditorRenderer extends CellEditorRenderer {
    private JCheckBox checkbox = new JCheckBox();

    public CheckBoxCellEditorRenderer() {
      checkbox.setHorizontalAlignment(SwingConstants.CENTER);
      checkbox.setOpaque(false);
    }

    public Component getTableCellEditorComponent(JTable table,
        Object value, boolean isSelected, int row, int column) {
      setRowAndColumn(row, column);
      checkbox.setSelected(VariantHelper.parseBoolean(value));
      return checkbox;
    }

    public Object getCellEditorValue() {
      // Returned as a String so the shared stopCellEditing can cast every editor value the same
      // way.
      return String.valueOf(checkbox.isSelected());
    }
  }

  private DBColumnTableModel dbColumnTableModel;
  private ColumnTableModel columnTableModel;

  /**
   * Construct the panel
   */
  public ColumnPanel(DBColumnTableModel dbColumnTableModel,
      ColumnTableModel columnTableModel) {
    // Any setup failure is only printed, which leaves a partly built panel on screen.
    try {
      this.dbColumnTableModel = dbColumnTableModel;
      this.columnTableModel = columnTableModel;

      tableDBColumn.setModel(dbColumnTableModel);
      tableDBColumn.getColumnModel().getColumn(1).setPreferredWidth(1);
      TableCellRenderer cellRenderer = new DBColumnCellRenderer();
      TableColumnModel columnModel = tableDBColumn.getColumnModel();
      tableDBColumn.getTableHeader().setReorderingAllowed(false);
      TableColumn column = columnModel.getColumn(0);
      // The same renderer is set on both columns, so the field name and the data type both grey
      // out together.
      column.setCellRenderer(cellRenderer);
      column = columnModel.getColumn(1);
      column.setCellRenderer(cellRenderer);

      tableColumn.setModel(columnTableModel);
      columnModel = tableColumn.getColumnModel();
      tableColumn.getTableHeader().setReorderingAllowed(false);

      // Right table layout: column 0 is a narrow fixed row number, 1 is the editable name, 2 is
      // read-only, 3 is the aggregate combo and 4 is the group check box.
      column = columnModel.getColumn(0);
      column.setMaxWidth(20);
      column.setResizable(false);
      column.setCellRenderer(new RowNumCellRenderer());
      column.setCellEditor(ReadOnlyCellEditorRenderer.getInstance());
      column = columnModel.getColumn(1);
      column.setPreferredWidth(100);
      column.setCellEditor(new TextCellEditorRenderer());
      column = columnModel.getColumn(2);
      column.setPreferredWidth(100);
      column.setCellEditor(ReadOnlyCellEditorRenderer.getInstance());
      column = columnModel.getColumn(3);
      column.setPreferredWidth(40);
      column.setCellEditor(new AggregateCellEditorRenderer());
      column = columnModel.getColumn(4);
      column.setPreferredWidth(40);
      column.setCellRenderer(new CheckBoxCellRenderer());
      column.setCellEditor(new CheckBoxCellEditorRenderer());
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // Component initialization
  void jbInit() throws Exception {
    // Builds the component tree. The field list goes on the west, the select buttons and the
    // selected-column table go in the centre, and the move buttons go on the east.
    border1 = BorderFactory.createEmptyBorder(4, 4, 4, 4);
    setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    jPanel1.setPreferredSize(new Dimension(200, 200));
    jPanel2.setLayout(borderLayout3);
    jPanel3.setLayout(verticalFlowLayout1);
    buttonSelect.setOpaque(true);
    buttonSelect.setPreferredSize(new Dimension(34, 24));
    buttonSelect.setToolTipText("Select");
    buttonSelect.setIcon(ResourceManager.getImage("right.png"));
    buttonSelect
        .addActionListener(new ColumnPanel_buttonSelect_actionAdapter(this));
    buttonUnselect.setOpaque(true);
    buttonUnselect.setPreferredSize(new Dimension(34, 24));
    buttonUnselect.setToolTipText("Unselect");
    buttonUnselect.setIcon(ResourceManager.getImage("left.png"));
    buttonUnselect
        .addActionListener(new ColumnPanel_buttonUnselect_actionAdapter(this));
    buttonSelectAll.setOpaque(true);
    buttonSelectAll.setPreferredSize(new Dimension(34, 24));
    buttonSelectAll.setToolTipText("Select All");
    buttonSelectAll.setIcon(ResourceManager.getImage("right2.png"));
    buttonSelectAll.addActionListener(new ColumnPanel_buttonSelectAll_actionAdapter(
        this));
    buttonUnselectAll.setOpaque(true);
    buttonUnselectAll.setPreferredSize(new Dimension(34, 24));
    buttonUnselectAll.setToolTipText("Unselect All");
    buttonUnselectAll.setIcon(ResourceManager.getImage("left2.png"));
    buttonUnselectAll
        .addActionListener(new ColumnPanel_buttonUnselectAll_actionAdapter(
            this));
    jPanel4.setLayout(borderLayout4);
    this.setBorder(border1);
    verticalFlowLayout1.setAlignment(VerticalFlowLayout.MIDDLE);
    jPanel5.setLayout(verticalFlowLayout2);
    verticalFlowLayout2.setAlignment(VerticalFlowLayout.MIDDLE);
    buttonMoveUp.setPreferredSize(new Dimension(34, 24));
    buttonMoveUp.setToolTipText("Move Up");
    buttonMoveUp.setIcon(ResourceManager.getImage("up.png"));
    buttonMoveUp
        .addActionListener(new ColumnPanel_buttonMoveUp_actionAdapter(this));
    buttonMoveDown.setPreferredSize(new Dimension(34, 24));
    buttonMoveDown.setToolTipText("Move Down");
    buttonMoveDown.setIcon(ResourceManager.getImage("down.png"));
    buttonMoveDown
        .addActionListener(new ColumnPanel_buttonMoveDown_actionAdapter(this));
    tableColumn
        .addFocusListener(new ColumnPanel_tableColumn_focusAdapter(this));
    tableDBColumn
        .addMouseListener(new ColumnPanel_tableDBColumn_mouseAdapter(this));
    this.add(jPanel1, java.awt.BorderLayout.WEST);
    jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
    jScrollPane1.getViewport().add(tableDBColumn, null);
    this.add(jPanel2, java.awt.BorderLayout.CENTER);
    jPanel2.add(jPanel3, java.awt.BorderLayout.WEST);
    jPanel3.add(buttonSelect, null);
    jPanel3.add(buttonUnselect, null);
    // The empty jPanel6 sits between the single and the all buttons as a gap in the vertical flow.
    jPanel3.add(jPanel6, null);
    jPanel3.add(buttonSelectAll, null);
    jPanel3.add(buttonUnselectAll, null);
    jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);
    jPanel4.add(jScrollPane2, java.awt.BorderLayout.CENTER);
    jPanel2.add(jPanel5, java.awt.BorderLayout.EAST);
    jPanel5.add(buttonMoveUp, null);
    jPanel5.add(buttonMoveDown, null);
    jScrollPane2.getViewport().add(tableColumn, null);
  }

  /**
   * Builds a SelectedColumn from the field name and type shown in the left table's first two
   * cells. It then appends the column to the end of the list.
   */
  private void addSelectedColumn(int row) {
    TableControl table = dbColumnTableModel.getTable();
    String originField = (String) tableDBColumn.getValueAt(row, 0);
    String dataType = (String) tableDBColumn.getValueAt(row, 1);
    SelectedColumn column = new SelectedColumn(table, originField);
    column.setDataType(dataType);
    SelectedColumns columns = columnTableModel.getSelectedColumns();
    columns.add(column);
  }

  private void removeSelectedColumn(SelectedColumn column) {
    SelectedColumns columns = columnTableModel.getSelectedColumns();
    columns.remove(column);
  }

  /**
   * New columns are always appended, so the last count rows are the ones just added. For example,
   * with 5 rows and count 2, this selects rows 3 to 4.
   */
  private void resetSelection(int count) {
    tableDBColumn.clearSelection();
    tableColumn.clearSelection();
    int tcount = tableColumn.getRowCount();
    tableColumn.addRowSelectionInterval(tcount - count, tcount - 1);
  }

  /**
   * The editor is taken from the editing column's TableColumn, since each right-hand column was
   * given its own editor in the constructor.
   */
  void stopEditing() {
    if (tableColumn.isEditing()) {
      int col = tableColumn.getEditingColumn();
      TableColumn column = tableColumn.getColumnModel().getColumn(col);
      TableCellEditor cellEditor = column.getCellEditor();
      cellEditor.stopCellEditing();
    }
  }

  // 选中表字段
  void buttonSelect_actionPerformed(ActionEvent e) {
    try {
      // Each selected field is appended in its order in the left table. A field already in the
      // list is added again, because nothing here checks for duplicates.
      int[] selectedRows = tableDBColumn.getSelectedRows();
      int rcount = selectedRows.length;
      if (rcount == 0) {
        return;
      }
      for (int i = 0; i < rcount; i++) {
        int row = selectedRows[i];
        addSelectedColumn(row);
      }
      columnTableModel.rebuildCells();
      resetSelection(rcount);
      // updateUI repaints the left table so the renderer greys the newly added fields.
      tableDBColumn.updateUI();
    } catch (Exception ex) {
      ExceptionHandler.processException(ex);
    }
  }

  // 脱选字段
  void buttonUnselect_actionPerformed(ActionEvent e) {
    try {
      // The open edit is committed first, so its value reaches its SelectedColumn before rows are
      // removed.
      TableCellEditor cellEditor = tableColumn.getCellEditor();
      if (cellEditor != null) {
        cellEditor.stopCellEditing();
      }

      SelectedColumns columns = columnTableModel.getSelectedColumns();
      List removed = new Vector();
      int[] selectedRows = tableColumn.getSelectedRows();
      int rcount = selectedRows.length;
      if (rcount == 0) {
        return;
      }

      // Objects are gathered before any removal, because removing by index would shift later rows.
      // For example, with rows 1 and 3 selected, removing row 1 first would make the old row 3
      // index 2.
      for (int i = 0; i < rcount; i++) {
        int row = selectedRows[i];
        removed.add(columns.get(row));
      }
      for (int i = 0; i < rcount; i++) {
        removeSelectedColumn((SelectedColumn) removed.get(i));
      }
      columnTableModel.rebuildCells();
      tableDBColumn.updateUI();
    } catch (Exception ex) {
      ExceptionHandler.processException(ex);
    }
  }

  // 选中所有表字段
  void buttonSelectAll_actionPerformed(ActionEvent e) {
    try {
      int rcount = tableDBColumn.getRowCount();
      if (rcount == 0) {
        return;
      }
      for (int i = 0; i < rcount; i++) {
        addSelectedColumn(i);
      }
      columnTableModel.rebuildCells();
      resetSelection(rcount);
      tableDBColumn.updateUI();
    } catch (Exception ex) {
      ExceptionHandler.processException(ex);
    }
  }

  // 脱选所有字段
  void buttonUnselectAll_actionPerformed(ActionEvent e) {
    try {
      TableCellEditor cellEditor = tableColumn.getCellEditor();
      if (cellEditor != null) {
        cellEditor.stopCellEditing();
      }

      SelectedColumns columns = columnTableModel.getSelectedColumns();
      int rcount = tableColumn.getRowCount();
      if (rcount == 0) {
        return;
      }
      // Removing from the last row down keeps every lower index valid while the list shrinks.
      for (int i = rcount - 1; i >= 0; i--) {
        removeSelectedColumn(columns.get(i));
      }
      columnTableModel.rebuildCells();
      tableDBColumn.updateUI();
    } catch (Exception ex) {
      ExceptionHandler.processException(ex);
    }
  }

  void buttonMoveUp_actionPerformed(ActionEvent e) {
    try {
      TableCellEditor cellEditor = tableColumn.getCellEditor();
      if (cellEditor != null) {
        cellEditor.stopCellEditing();
      }

      SelectedColumns columns = columnTableModel.getSelectedColumns();
      int[] selectedRows = tableColumn.getSelectedRows();
      int rcount = selectedRows.length;
      if (rcount == 0) {
        return;
      }

      // Rows are moved in ascending order so a block moves intact. For example, rows 2 and 3
      // become 1 and 2. If row 0 is selected it comes first, so the method returns before anything
      // moves.
      for (int i = 0; i < rcount; i++) {
        int row = selectedRows[i];
        if (row == 0) {
          return;
        }
        columns.move(row, row - 1);
      }
      tableColumn.clearSelection();
      // The selection follows the moved rows one place up, so repeated clicks keep moving the same
      // block.
      for (int i = 0; i < rcount; i++) {
        int row = selectedRows[i];
        tableColumn.addRowSelectionInterval(row - 1, row - 1);
      }
      columnTableModel.rebuildCells();
    } catch (Exception ex) {
      ExceptionHandler.processException(ex);
    }
  }

  void buttonMoveDown_actionPerformed(ActionEvent e) {
    try {
      TableCellEditor cellEditor = tableColumn.getCellEditor();
      if (cellEditor != null) {
        cellEditor.stopCellEditing();
      }

      SelectedColumns columns = columnTableModel.getSelectedColumns();
      int[] selectedRows = tableColumn.getSelectedRows();
      int rcount = selectedRows.length;
      if (rcount == 0) {
        return;
      }
      // The loop runs from the last selected row down, mirroring move up. Returning at the bottom
      // row happens before any move, since that row is handled first.
      for (int i = rcount - 1; i >= 0; i--) {
        int row = selectedRows[i];
        if (row == columnTableModel.getRowCount() - 1) {
          return;
        }
        columns.move(row, row + 1);
      }
      tableColumn.clearSelection();
      for (int i = 0; i < rcount; i++) {
        int row = selectedRows[i];
        tableColumn.addRowSelectionInterval(row + 1, row + 1);
      }
      columnTableModel.rebuildCells();
    } catch (Exception ex) {
      ExceptionHandler.processException(ex);
    }
  }

  void tableColumn_focusLost(FocusEvent e) {
    // Commits the edit when focus leaves the table so the typed value is not lost.
    // focus moving into the cell's own editor (a combo box) must not end that edit
    if (e.getOppositeComponent() == null || e.getOppositeComponent().getParent() != tableColumn) stopEditing();
  }

  /**
   * Swing components and layouts that jbInit wires together. tableDBColumn lists the source
   * fields, and tableColumn lists the selected columns.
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
  JTable tableColumn = new JTable();
  Border border1;
  JPanel jPanel5 = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  JButton buttonMoveUp = new JButton();
  JButton buttonMoveDown = new JButton();
  JPanel jPanel6 = new JPanel();

  /**
   * State for detecting a repeat click on the left table. The time starts at 0 and the row at 0,
   * so the first click never counts as a repeat.
   */
  private long lastClickTableDBColumn;
  private int lastClickedRow;

  // A second click on the same row within 400 ms selects the field
  void tableDBColumn_mouseClicked(MouseEvent e) {
    if (e.getButton() == MouseEvent.BUTTON1) {
      // The row is read from the table's selection rather than the click point. The time and row
      // are updated on every left click, so a quick third click triggers again.
      int row = tableDBColumn.getSelectedRow();
      long now = System.currentTimeMillis();
      if (lastClickedRow == row && now - lastClickTableDBColumn < 400) {
        buttonSelect.doClick();
      }
      lastClickTableDBColumn = now;
      lastClickedRow = row;
    }
  }
}

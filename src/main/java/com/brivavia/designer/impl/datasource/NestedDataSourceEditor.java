/*
 * Editor that lists the datasource nodes of a DataSourceDocument in a two-column table of name and
 * type, with toolbar buttons to add, edit, delete and validate. The table's DataSourceTableModel
 * is rebuilt from the document XML by refreshAll, which runs after edits, undo, redo and document
 * updates. Add inserts a new datasource node under the root, selects it and then opens the same
 * detail dialog used by Edit and by a double click. Validate sends the selected node's XML to the
 * project client and shows the reply. The clipboard, help, post and selection methods do nothing.
 */
package com.brivavia.designer.impl.datasource;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.control.ToolButton;
import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.impl.xml.NestedXmlBasedDocumentEditor;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.RequestMessage;
import com.brivavia.designer.service.ResponseMessage;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class NestedDataSourceEditor extends NestedXmlBasedDocumentEditor {

  /**
   * Ignores the value the table passes in and reads the configured attribute from the model's node
   * at that row. The row is used directly as an index into getNodes, so view and model row order
   * are assumed to match.
   */
  private class DataSourceCellRenderer extends
      DefaultTableCellRenderer {
    private String attribute;

    public DataSourceCellRenderer(String attribute) {
      this.attribute = attribute;
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {
      JLabel label = new JLabel();
      // Without opacity the label would not paint its own background, and the selection colour
      // would not show.
      label.setOpaque(true);

      if (isSelected) {
        label.setBackground(table.getSelectionBackground());
        label.setForeground(table.getSelectionForeground());
      }
      else {
        label.setBackground(table.getBackground());
        label.setForeground(table.getForeground());
      }

      XmlNode[] nodes = tableModel.getNodes();
      XmlNode node = nodes[row];
      label.setText(node.getAttribute(attribute));
      return label;
    }
  }

  BorderLayout borderLayout1 = new BorderLayout();
  Border border1;
  JToolBar jToolBar1 = new JToolBar();
  JButton buttonValidate = new JButton();
  JButton buttonDelete = new JButton();
  JButton buttonAdd = new JButton();
  Border border3;
  Border border4;
  Border border2;
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable tableDataSource = new JTable();
  JButton buttonEdit = new JButton();
  Border border5;
  /**
   * Shared by the table and both cell renderers; refreshAll refills it from the document.
   */
  private DataSourceTableModel tableModel;

  public NestedDataSourceEditor(DocumentEditor parentEditor,
      Document document) {
    super(parentEditor, document);

    try {
      tableModel = new DataSourceTableModel();
      // Setting the model first lets the table create its columns from it. Columns 0 and 1 must
      // exist before renderers are attached, or getColumn throws.
      tableDataSource.setModel(tableModel);

      TableColumnModel columnModel = tableDataSource.getColumnModel();
      TableColumn column;

      column = columnModel.getColumn(0);
      column.setCellRenderer(new DataSourceCellRenderer("name"));

      column = columnModel.getColumn(1);
      column.setCellRenderer(new DataSourceCellRenderer("type"));

      jbInit();
      // Fills the table from the document once the components are built.
      this.refreshAll();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Sits outside the try, so it runs even when setup fails.
    document.setChanged();
  }

  /**
   * Builds a toolbar of Add, Edit, Delete, a separator and Validate above a scrolling table. Each
   * button and the table are wired to this editor through their own adapter class.
   */
  private void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    border3 = BorderFactory.createEmptyBorder(0, 3, 2, 2);
    border4 = BorderFactory.createEmptyBorder(12, 12, 12, 12);
    border2 = BorderFactory.createEmptyBorder(6, 12, 12, 12);
    border5 = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    this.setLayout(borderLayout1);
    buttonValidate.setText("Validate");
    buttonValidate.addActionListener(new NestedDataSourceEditor_buttonValidate_actionAdapter(this));
    buttonValidate.setIcon(ResourceManager.getImage("validate.png"));
    buttonDelete.setText("Delete");
    buttonDelete.addActionListener(new NestedDataSourceEditor_buttonDelete_actionAdapter(this));
    buttonDelete.setIcon(ResourceManager.getImage("delete.png"));
    buttonAdd.setText("Add");
    buttonAdd.addActionListener(new NestedDataSourceEditor_buttonAdd_actionAdapter(this));
    buttonAdd.setIcon(ResourceManager.getImage("insert.png"));
    this.setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
        new Color(165, 163, 151)));
    jPanel1.setLayout(borderLayout2);
    buttonEdit.setIcon(ResourceManager.getImage("properties.png"));
    buttonEdit.addActionListener(new NestedDataSourceEditor_buttonEdit_actionAdapter(this));
    buttonEdit.setText("Edit");
    jPanel1.setBorder(border5);
    tableDataSource.addMouseListener(new NestedDataSourceEditor_tableDataSource_mouseAdapter(this));
    tableDataSource.setRowHeight(24);
    this.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(buttonAdd, null);
    jToolBar1.add(buttonEdit, null);
    jToolBar1.add(buttonDelete, null);
    jToolBar1.add(ToolButton.getVerticalSeperator(), null);
    jToolBar1.add(buttonValidate, null);
    this.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(tableDataSource, null);
  }

  public void copyActionPerformed(ActionEvent e) {
  }

  public void cutActionPerformed(ActionEvent e) {
  }

  public void pasteActionPerformed(ActionEvent e) {
  }

  public void redoActionPerformed(ActionEvent e) {
    // The table is reloaded only when the history reports that a step was actually redone.
    if (document.getOperationHistory().redo(this)) {
      this.refreshAll();
    }
  }

  public void saveActionPerformed(ActionEvent e) {
    try {
      document.save();
    }
    catch (Exception ex) {
      // Save failures are passed to ExceptionHandler and are not rethrown to the caller.
      ExceptionHandler.processException(ex);
    }
  }

  public void undoActionPerformed(ActionEvent e) {
    if (document.getOperationHistory().undo(this)) {
      this.refreshAll();
    }
  }

  public void helpActionPerformed(ActionEvent e) {
  }

  public void post(Document document) {
  }

  public void update(Document document, Object arg) {
    this.refreshAll();
    // After the model is rebuilt, updateUI makes the table repaint with the new rows.
    tableDataSource.updateUI();
  }

  public ImageIcon getIcon() {
    return ResourceManager.getImage("smart-editor.png");
  }

  public String getTitle() {
    return "Smart Editor";
  }

  public void refreshAll() {
    DataSourceDocument doc = (DataSourceDocument) document;
    // Assumes the document is a DataSourceDocument, and calls refreshActions after the model is
    // reloaded.
    tableModel.refreshAll(doc.getXmlDoc());
    refreshActions();
  }

  /**
   * A null node is ignored. The table reloads only when the dialog returns OK.
   */
  private void editDataSource(XmlNode node) {
    if (node != null) {
      DataSourceDetailPanel panel = new DataSourceDetailPanel(this, node);
      PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
      if (dlg.showEx() == PopupDialog.OK) {
        this.refreshAll();
      }
    }
  }

  void buttonAdd_actionPerformed(ActionEvent e) {
    try {
      AddDataSourcePanel panel = new AddDataSourcePanel();
      PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(), panel);
      if (dlg.showEx() == PopupDialog.OK) {
        XmlDocument xmlDoc = ((DataSourceDocument) document).getXmlDoc();
        XmlNode rootNode = xmlDoc.getRootNode();
        String name = panel.getName();
        // The uniqueness check runs before any change, so a duplicate name throws, is reported by
        // the catch below and leaves the document unchanged.
        if (tableModel.getIndexByName(name) >= 0) {
          throw new IllegalArgumentException("Name not unique!");
        }

        String type = panel.getType();
        XmlNode node = XmlFactory.createXmlBuilder().newNode(
            "datasource");

        // The node insert and its attribute and child writes sit between beginOperationQueue and
        // endOperationQueue, so they are queued together as one operation.
        beginOperationQueue();
        insertNode(rootNode, node);
        setNodeAttribute(node, "name", name);
        setNodeAttribute(node, "type", type);

        // Only the "JDBC" type gets these two child values, both preset to "30000".
        if ("JDBC".equals(type)) {
          setChildNodeContent(node,
              "minEvictableIdleTimeMillis", "30000");
          setChildNodeContent(node,
              "timeBetweenEvictionRunsMillis", "30000");
        }
        endOperationQueue();

        this.refreshAll();

        // The row is looked up again because refreshAll rebuilt the model; it is then selected so
        // it is highlighted while the detail dialog is open. Cancelling that dialog leaves the
        // node added.
        int index = tableModel.getIndexByName(name);
        if (index >= 0) {
          tableDataSource.setRowSelectionInterval(index, index);
        }

        editDataSource(node);
      }
    }
    catch (IllegalArgumentException ex) {
      ExceptionHandler.processException(ex);
    }
  }

  void buttonEdit_actionPerformed(ActionEvent e) {
    int index = tableDataSource.getSelectedRow();
    if (index >= 0) {
      XmlNode node = tableModel.getNode(index);
      editDataSource(node);
    }
  }

  void buttonDelete_actionPerformed(ActionEvent e) {
    // Without a selected row nothing happens; otherwise the node is deleted without confirmation
    // and the table is reloaded.
    int index = tableDataSource.getSelectedRow();
    if (index >= 0) {
      XmlNode node = tableModel.getNode(index);
      this.deleteNode(node);
      this.refreshAll();
    }
  }

  void buttonValidate_actionPerformed(ActionEvent e) {
    try {
      int index = tableDataSource.getSelectedRow();
      if (index >= 0) {
        XmlNode node = tableModel.getNode(index);
        Client client = document.getProject().getClient();
        RequestMessage reqMsg = new RequestMessage("testDataSource");
        String xml = XmlFactory.createXmlOutputter().outputString(node);
        reqMsg.addParameter("xml", xml);

        // A null response shows no message. Any failure, such as a send error, goes to
        // ExceptionHandler.
        ResponseMessage resMsg = client.send(reqMsg);
        if (resMsg != null) {
          XmlNode messageNode = resMsg.getMessage();
          JOptionPane.showMessageDialog(this, messageNode.getContent());
        }
      }
    }
    catch (Exception ex) {
      ExceptionHandler.processException(ex);
    }
  }

  /**
   * Time and selected row of the previous left click, used to detect double clicks.
   */
  private long lastClickTableDataSource;
  private int lastClickRow;

  /**
   * Counts as a double click when two left clicks land within 400 ms with the same row selected.
   * For example, a click at 1000 on row 2 followed by one at 1300 on row 2 gives 300 < 400 and
   * opens Edit, while a second click at 1500 gives 500 and does not. Both fields update on every
   * left click, so a third quick click opens Edit again. The first click cannot trigger Edit
   * because the stored time starts at 0.
   */
  void tableDataSource_mouseClicked(MouseEvent e) {
    if (e.getButton() == MouseEvent.BUTTON1) {
      long now = System.currentTimeMillis();
      if ((now - lastClickTableDataSource) < 400
          && lastClickRow == tableDataSource.getSelectedRow()) {
        buttonEdit_actionPerformed(null);
      }
      lastClickTableDataSource = now;
      lastClickRow = tableDataSource.getSelectedRow();
    }
  }

  public XmlNode[] getSelectedXmlNodes() {
    // No selection is exposed to callers; this always returns null.
    return null;
  }

  public void setSelectedXmlNodes(XmlNode[] xmlNodes) {
  }
}

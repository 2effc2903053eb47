/*
 * Builds a popup form that edits one data source XML node. The Connect tab holds name, dialect,
 * user, password and charset fields, a type-specific connect sub-panel, and a free-form parameter
 * table. A Pool tab of numeric spinners is added only when the node's type is not JNDI. The
 * constructor picks the sub-panel, fills the combo choices, lays out the widgets with jbInit and
 * then loads the node through refreshAll. On OK, doOK writes every field back through the editor
 * inside one operation queue. It then replaces all property children with the pairs in the
 * Properties map that the table model shares with the XML load step.
 */
package com.brivavia.designer.impl.datasource;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.EditableComboBox;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.control.PropertiesTableModel;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.dorado.utils.xml.LoadXmlPropertyException;
import com.brivavia.dorado.utils.xml.XmlConfigUtils;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

import org.apache.commons.lang.ObjectUtils;

public class DataSourceDetailPanel extends PopupPanel {
  /**
   * Every write to the node goes through this editor, so doOK can group the writes between
   * beginOperationQueue and endOperationQueue.
   */
  private NestedDataSourceEditor editor;
  /**
   * The data source element being edited; refreshAll reads it and doOK rewrites its children and
   * property elements.
   */
  private XmlNode node;

  /**
   * Backing map of the parameter table. refreshAll fills it from the node's child properties, and
   * doOK reads it after tableModel.updateProperties has copied the table rows into it.
   */
  private Properties properties;
  private PropertiesTableModel tableModel;

  /**
   * Holds either a JNDIPanel or a JDBCPanel and is always cast to ConnectPanel to load and save
   * the type-specific connection fields. It must be assigned before jbInit runs, because jbInit
   * adds it to the form.
   */
  private JPanel panelConnect;
  JPanel jPanel16 = new JPanel();
  JPanel jPanel13 = new JPanel();
  JPanel jPanel10 = new JPanel();
  VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
  BorderLayout borderLayout8 = new BorderLayout();
  JLabel jLabel14 = new JLabel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  JTable tableParameter = new JTable();
  JLabel jLabel9 = new JLabel();
  JPanel jPanel12 = new JPanel();
  JPanel jPanel6 = new JPanel();
  JButton buttonDeleteParam = new JButton();
  JTabbedPane tabbedPane = new JTabbedPane();
  JPasswordField textPassword = new JPasswordField();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel12 = new JLabel();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout10 = new BorderLayout();
  JPanel jPanel5 = new JPanel();
  BorderLayout borderLayout13 = new BorderLayout();
  JTextField textName = new JTextField();
  JScrollPane jScrollPane2 = new JScrollPane();
  JPanel jPanel8 = new JPanel();
  JLabel jLabel11 = new JLabel();
  BorderLayout borderLayout11 = new BorderLayout();
  EditableComboBox textDialect = new EditableComboBox();
  JPanel jPanel17 = new JPanel();
  JButton buttonAddParam = new JButton();
  BorderLayout borderLayout5 = new BorderLayout();
  JTextField textUser = new JTextField();
  BorderLayout borderLayout1 = new BorderLayout();
  Border border1;
  JPanel jPanel114 = new JPanel();
  JSpinner textTimeBetweenEvictionRunsMillis = new JSpinner();
  JLabel jLabel17 = new JLabel();
  BorderLayout borderLayout116 = new BorderLayout();
  JPanel jPanel115 = new JPanel();
  JSpinner textMinEvictableIdleTimeMillis = new JSpinner();
  JLabel jLabel18 = new JLabel();
  BorderLayout borderLayout117 = new BorderLayout();
  JPanel jPanel116 = new JPanel();
  JSpinner textMaxWait = new JSpinner();
  JLabel jLabel19 = new JLabel();
  BorderLayout borderLayout118 = new BorderLayout();
  JPanel jPanel117 = new JPanel();
  JSpinner textLoginTimeout = new JSpinner();
  JLabel jLabel110 = new JLabel();
  BorderLayout borderLayout119 = new BorderLayout();
  JPanel jPanel118 = new JPanel();
  JSpinner textMaxActive = new JSpinner();
  JLabel jLabel111 = new JLabel();
  BorderLayout borderLayout1110 = new BorderLayout();
  JPanel jPanel119 = new JPanel();
  JSpinner textMaxIdle = new JSpinner();
  JLabel jLabel112 = new JLabel();
  BorderLayout borderLayout1111 = new BorderLayout();
  JPanel jPanel1110 = new JPanel();
  JSpinner textMinIdle = new JSpinner();
  JLabel jLabel113 = new JLabel();
  BorderLayout borderLayout1112 = new BorderLayout();
  Border border2;
  JPanel jPanel11 = new JPanel();
  BorderLayout borderLayout9 = new BorderLayout();
  EditableComboBox textCharSet = new EditableComboBox();
  JLabel jLabel10 = new JLabel();
  
  public DataSourceDetailPanel(NestedDataSourceEditor editor,XmlNode node) {
    this.editor = editor;
    this.node = node;
    try {
      // The Connect tab is always first. The Pool tab is added only in the else branch, so JNDI
      // nodes show no pool settings, although doOK still writes the pool spinner values for every
      // type.
      tabbedPane.add(jPanel3, "Connect Properties");
      String type = node.getAttribute("type");
      // The constant is on the left, so a missing or different type attribute never throws; any
      // value other than exactly "JNDI" selects the JDBC panel.
      if ("JNDI".equals(type)) {
        panelConnect = new JNDIPanel();
      }
      else {
        panelConnect = new JDBCPanel();
        tabbedPane.add(jPanel5,"Pool Properties");
      }
      ((ConnectPanel) panelConnect).setEditor(editor);

      // The table model wraps this same Properties instance. Later loads into the map become
      // visible only after tableModel.rebuildCells, and table edits reach the map only after
      // tableModel.updateProperties.
      properties = new Properties();
      tableModel = new PropertiesTableModel(properties);
      tableParameter.setModel(tableModel);
      tableParameter.getTableHeader().setReorderingAllowed(false);

      // Preset dialect class names. refreshAll later replaces the selection with the node's stored
      // dialect text through setText.
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.DefaultDialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.OracleDialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.Oracle10gDialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.MSSQLDialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.MySQLDialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.MySQL3Dialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.SybaseDialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.DB2Dialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.PostgreDialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.InterbaseDialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.InformixDialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.AccessDialect");
      textDialect.addItem("com.brivavia.dorado.data.db.dialect.HSQLDBDialect");
      textDialect.setSelectedIndex(0);
      
      // The leading empty entry is selected by default, so an unset charset appears blank rather
      // than as the first real encoding.
      textCharSet.addItem("");
      textCharSet.addItem("ISO8859-1");
      textCharSet.addItem("GBK");
      textCharSet.addItem("GB2312");
      textCharSet.addItem("BIG5");
      textCharSet.addItem("UTF-8");
      textCharSet.setSelectedIndex(0);

      // jbInit must come after panelConnect is created because it places that panel in the form.
      // refreshAll comes last so the loaded values land in widgets that already exist.
      jbInit();
      refreshAll();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes nothing to the node, so cancelling leaves the XML unchanged.
   */
  public boolean doCancel() {
    return true;
  }

  public boolean doClose() {
    return false;
  }

  /**
   * Copies the form back into the node. The Properties map is read only after the active table
   * edit is committed and the model has synced its rows.
   */
  public boolean doOK() {
    // Opens a queue so that every write below is grouped until the matching endOperationQueue call
    // just before the return.
    editor.beginOperationQueue();

    ((ConnectPanel)panelConnect).save(node);
    // The connect sub-panel saves its own fields first. The shared fields are then stored as child
    // element text under fixed names that match the reads in refreshAll.
    editor.setChildNodeContent(node, "dialect", textDialect.getText());
    editor.setChildNodeContent(node, "user", textUser.getText());
    // The password is stored as plain child content, the same way refreshAll reads it back.
    editor.setChildNodeContent(node, "password", textPassword.getText());
    editor.setChildNodeContent(node, "charSet", textCharSet.getText());
    
    // Spinner values are stored as text, so an Integer 5 becomes "5". refreshAll parses them back
    // with getChildContentInt.
    editor.setChildNodeContent(node, "minIdle",textMinIdle.getValue().toString());
    editor.setChildNodeContent(node, "maxIdle",textMaxIdle.getValue().toString());
    editor.setChildNodeContent(node, "maxActive",textMaxActive.getValue().toString());
    editor.setChildNodeContent(node, "loginTimeout",textLoginTimeout.getValue().toString());
    editor.setChildNodeContent(node, "maxWait",textMaxWait.getValue().toString());
    editor.setChildNodeContent(node, "minEvictableIdleTimeMillis",textMinEvictableIdleTimeMillis.getValue().toString());
    editor.setChildNodeContent(node, "timeBetweenEvictionRunsMillis",textTimeBetweenEvictionRunsMillis.getValue().toString());
    
    // A cell still being typed in has not reached the model yet. Stopping the edit commits it, so
    // updateProperties does not miss the last typed value.
    TableCellEditor cellEditor = tableParameter.getCellEditor();
    if (cellEditor != null) cellEditor.stopCellEditing();

    // Copies the table rows into the shared properties map that the loop below reads.
    tableModel.updateProperties();
    // Every existing property child is deleted before the map is written back. This makes rows
    // removed or renamed in the table disappear from the XML instead of leaving stale entries
    // beside new ones.
    XmlNode[] propertyNodes = node.getNodesByXPath("property");
    for (int i = 0; i < propertyNodes.length; i++) {
      XmlNode propertyNode = propertyNodes[i];
      editor.deleteNode(propertyNode);
    }

    // Properties iterates in hash order, so the regenerated property elements need not keep their
    // earlier order in the file.
    Iterator iter = properties.keySet().iterator();
    while (iter.hasNext()) {
      Object key = iter.next();
      Object value = properties.get(key);
      if (key != null && value != null) {
        // Each map entry becomes a new property element. It is inserted under the node first and
        // then given name and value attributes, all through the editor so the changes join the
        // open queue.
        XmlNode propertyNode = XmlFactory.createXmlBuilder().newNode("property");
        editor.insertNode(node, propertyNode);
        editor.setNodeAttribute(propertyNode, "name", key.toString());
        editor.setNodeAttribute(propertyNode, "value", ObjectUtils.toString(value));
      }
    }

    // Closes the queue opened at the top of doOK.
    editor.endOperationQueue();
    return true;
  }

  public String getTitle() {
    return "Configure DataSource Detail";
  }

  public boolean showOKnCancel() {
    return true;
  }

  /**
   * Lays out the form. The Connect tab (jPanel3) holds the field rows in jPanel6 above the
   * parameter table in jPanel16, which has Insert and Remove buttons on its right. The Pool tab
   * (jPanel5) stacks one label-and-spinner row per pool setting.
   */
  private void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder(8,8,8,8);
    border2 = BorderFactory.createEmptyBorder(16,16,16,16);
    jPanel16.setLayout(borderLayout13);
    jPanel13.setLayout(borderLayout11);
    jPanel10.setLayout(borderLayout8);
    verticalFlowLayout4.setHorizontalFill(false);
    jLabel14.setPreferredSize(new Dimension(58, 16));
    jLabel14.setText("Parameters:");
    verticalFlowLayout1.setVgap(5);
    jLabel9.setText("Dialect");
    jLabel9.setPreferredSize(new Dimension(80, 16));
    jPanel12.setLayout(borderLayout10);
    jPanel6.setLayout(verticalFlowLayout1);
    buttonDeleteParam.setText("Remove");
    buttonDeleteParam.addActionListener(new DataSourceDetailPanel_buttonDeleteParam_actionAdapter(this));
    buttonDeleteParam.setPreferredSize(new Dimension(90, 26));
    buttonDeleteParam.setIcon(ResourceManager.getImage("delete.png"));
    jLabel8.setPreferredSize(new Dimension(80, 16));
    jLabel8.setText("Name");
    jLabel12.setText("Password");
    jLabel12.setPreferredSize(new Dimension(80, 16));
    jPanel3.setLayout(borderLayout5);
    jPanel5.setLayout(verticalFlowLayout4);
    // The name is shown read-only; doOK never writes it back, so it can only be changed elsewhere.
    textName.setEnabled(false);
    jPanel8.setLayout(borderLayout7);
    jLabel11.setText("User");
    jLabel11.setPreferredSize(new Dimension(80, 16));
    jPanel17.setLayout(verticalFlowLayout3);
    buttonAddParam.setText("Insert");
    buttonAddParam.addActionListener(new DataSourceDetailPanel_buttonAddParam_actionAdapter(this));
    buttonAddParam.setPreferredSize(new Dimension(90, 26));
    buttonAddParam.setIcon(ResourceManager.getImage("insert.png"));
    setLayout(borderLayout1);
    jPanel5.setBorder(border2);
    jPanel3.setBorder(border1);
    tabbedPane.setPreferredSize(new Dimension(650, 390));
    borderLayout5.setVgap(8);
    jPanel16.setBorder(border1);
    jPanel114.setLayout(borderLayout116);
    textTimeBetweenEvictionRunsMillis.setPreferredSize(new Dimension(120, 22));
    textTimeBetweenEvictionRunsMillis.setToolTipText("");
    jLabel17.setPreferredSize(new Dimension(240, 16));
    jLabel17.setText("Time Between Eviction Runs Millis.");
    jPanel115.setLayout(borderLayout117);
    textMinEvictableIdleTimeMillis.setPreferredSize(new Dimension(120, 22));
    jLabel18.setPreferredSize(new Dimension(240, 16));
    jLabel18.setText("Min. Evictable Idle Time Millis.");
    jPanel116.setLayout(borderLayout118);
    textMaxWait.setPreferredSize(new Dimension(120, 22));
    jLabel19.setPreferredSize(new Dimension(240, 16));
    jLabel19.setRequestFocusEnabled(true);
    jLabel19.setText("Max. Wait Time Millis.");
    jPanel117.setLayout(borderLayout119);
    textLoginTimeout.setPreferredSize(new Dimension(120, 22));
    jLabel110.setPreferredSize(new Dimension(240, 16));
    jLabel110.setText("Login Timeout Millis.");
    jPanel118.setLayout(borderLayout1110);
    textMaxActive.setPreferredSize(new Dimension(120, 22));
    jLabel111.setPreferredSize(new Dimension(240, 16));
    jLabel111.setText("Max. Active Connections");
    jPanel119.setLayout(borderLayout1111);
    textMaxIdle.setPreferredSize(new Dimension(120, 22));
    jLabel112.setPreferredSize(new Dimension(240, 16));
    jLabel112.setText("Max. Idle Connections");
    jPanel1110.setLayout(borderLayout1112);
    textMinIdle.setPreferredSize(new Dimension(120, 22));
    jLabel113.setPreferredSize(new Dimension(240, 16));
    jLabel113.setText("Min. Idle Connections");
    jPanel11.setLayout(borderLayout9);
    jLabel10.setText("DB CharSet");
    jLabel10.setPreferredSize(new Dimension(80, 16));
    jPanel114.add(jLabel17,  BorderLayout.WEST);
    jPanel114.add(textTimeBetweenEvictionRunsMillis, BorderLayout.CENTER);
    jPanel115.add(jLabel18,  BorderLayout.WEST);
    jPanel115.add(textMinEvictableIdleTimeMillis, BorderLayout.CENTER);
    jPanel116.add(jLabel19,  BorderLayout.WEST);
    jPanel116.add(textMaxWait, BorderLayout.CENTER);
    jPanel117.add(jLabel110,  BorderLayout.WEST);
    jPanel117.add(textLoginTimeout, BorderLayout.CENTER);
    jPanel118.add(jLabel111,  BorderLayout.WEST);
    jPanel118.add(textMaxActive, BorderLayout.CENTER);
    jPanel119.add(jLabel112,  BorderLayout.WEST);
    jPanel119.add(textMaxIdle, BorderLayout.CENTER);
    jPanel1110.add(jLabel113,  BorderLayout.WEST);
    jPanel1110.add(textMinIdle, BorderLayout.CENTER);
    // The pool rows appear top to bottom in the order they are added here: min idle, max idle, max
    // active, login timeout, max wait, min evictable idle time, time between eviction runs.
    jPanel5.add(jPanel1110, null);
    jPanel5.add(jPanel119, null);
    jPanel5.add(jPanel118, null);
    jPanel5.add(jPanel117, null);
    jPanel5.add(jPanel116, null);
    jPanel5.add(jPanel115, null);
    jPanel5.add(jPanel114, null);
    jPanel16.add(jLabel14, BorderLayout.NORTH);
    jPanel16.add(jScrollPane2, BorderLayout.CENTER);
    jPanel16.add(jPanel17, BorderLayout.EAST);
    jScrollPane2.getViewport().add(tableParameter, null);
    jPanel17.add(buttonAddParam, null);
    jPanel17.add(buttonDeleteParam, null);
    jPanel3.add(jPanel6, BorderLayout.NORTH);
    jPanel3.add(jPanel16, BorderLayout.CENTER);
    jPanel8.add(jLabel8, BorderLayout.WEST);
    jPanel8.add(textName, BorderLayout.CENTER);
    jPanel11.add(jLabel10, BorderLayout.WEST);
    jPanel11.add(textCharSet, BorderLayout.CENTER);
    jPanel6.add(jPanel8, null);
    jPanel6.add(jPanel10, null);
    jPanel10.add(jLabel9, BorderLayout.WEST);
    jPanel10.add(textDialect, BorderLayout.CENTER);
    // The type-specific connect sub-panel sits between the dialect row and the user row;
    // panelConnect must be non-null by this point.
    jPanel6.add(panelConnect, null);
    jPanel6.add(jPanel12, null);
    jPanel12.add(jLabel11, BorderLayout.WEST);
    jPanel12.add(textUser, BorderLayout.CENTER);
    jPanel6.add(jPanel13, null);
    jPanel6.add(jPanel11, null);
    jPanel13.add(jLabel12, BorderLayout.WEST);
    jPanel13.add(textPassword, BorderLayout.CENTER);
    add(tabbedPane, BorderLayout.CENTER);
  }

  /**
   * Pushes the node's current values into every widget and the parameter table; the constructor
   * calls it once after layout.
   */
  public void refreshAll() {
    ((ConnectPanel)panelConnect).load(node);
    // The name comes from an attribute, while the other fields come from child element content.
    textName.setText(node.getAttribute("name"));
    textDialect.setText(node.getChildContent("dialect"));
    textUser.setText(node.getChildContent("user"));
    textPassword.setText(node.getChildContent("password"));
    textCharSet.setText(node.getChildContent("charSet"));
    
    // Each pool value is read as an int from its child element and boxed as an Integer for the
    // spinner's number model, matching the toString conversion in doOK.
    textMinIdle.setValue(new Integer(node.getChildContentInt("minIdle")));
    textMaxIdle.setValue(new Integer(node.getChildContentInt("maxIdle")));
    textMaxActive.setValue(new Integer(node.getChildContentInt("maxActive")));
    textLoginTimeout.setValue(new Integer(node.getChildContentInt("loginTimeout")));
    textMaxWait.setValue(new Integer(node.getChildContentInt("maxWait")));
    textMinEvictableIdleTimeMillis.setValue(new Integer(node.getChildContentInt("minEvictableIdleTimeMillis")));
    textTimeBetweenEvictionRunsMillis.setValue(new Integer(node.getChildContentInt("timeBetweenEvictionRunsMillis")));
    
    // Child properties are loaded into the shared map, and rebuildCells then refreshes the table
    // rows from it. A load failure goes to ExceptionHandler, so the other fields stay filled.
    try {
      XmlConfigUtils.loadChildProperties(node, properties);
      tableModel.rebuildCells();
    }
    catch (LoadXmlPropertyException ex) {
      ExceptionHandler.processException(ex);
    }
  }

  /**
   * Adds one blank row at the end. It reaches the properties map only when doOK calls
   * tableModel.updateProperties.
   */
  void buttonAddParam_actionPerformed(ActionEvent e) {
    tableModel.setRowCount(tableModel.getRowCount() + 1);
  }

  void buttonDeleteParam_actionPerformed(ActionEvent e) {
    // getSelectedRows returns indexes in ascending order, so rows are removed from last to first
    // to keep the remaining indexes valid. For a selection of {1, 3}, removing 3 and then 1 is
    // correct; removing 1 first would shift old row 3 to index 2.
    int[] selections = tableParameter.getSelectedRows();
    for (int i = selections.length - 1; i >= 0; i--) {
      tableModel.removeRow(selections[i]);
    }
  }
}

/*
 * Swing panel that edits a data source's JDBC driver class and connection URL, offering a combo
 * box of preset driver and sample URL pairs. Picking a preset fills the URL field through the item
 * adapter and textDriver_itemStateChanged. load copies the node's "driver" and "url" child
 * contents into the fields. save writes the fields back through the editor, which must be supplied
 * with setEditor before save is called. clear empties both fields.
 */
package com.brivavia.designer.impl.datasource;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.control.EditableComboBox;
import com.brivavia.designer.impl.xml.NestedXmlBasedDocumentEditor;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JDBCPanel extends JPanel implements
    ConnectPanel {
  private NestedXmlBasedDocumentEditor editor;

  /**
   * Pairs a driver class name with a sample URL; toString returns only the driver, so the combo
   * list shows class names.
   */
  private class DriverInfo {
    private String driver;

    private String url;

    public String getDriver() {
      return driver;
    }

    public String getUrl() {
      return url;
    }

    public DriverInfo(String driver, String url) {
      this.driver = driver;
      this.url = url;
    }

    public String toString() {
      return driver;
    }
  }

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  BorderLayout borderLayout12 = new BorderLayout();
  EditableComboBox textDriver = new EditableComboBox();
  BorderLayout borderLayout9 = new BorderLayout();
  JPanel jPanel14 = new JPanel();
  JLabel jLabel13 = new JLabel();
  JPanel jPanel15 = new JPanel();
  JTextField textUrl = new JTextField();
  JLabel jLabel10 = new JLabel();
  /**
   * Last preset whose URL was copied into textUrl, so a repeated event for the same item does not
   * overwrite the URL again.
   */
  private DriverInfo currentDriverInfo;

  public JDBCPanel() {
    try {
      // jbInit runs first and attaches the item listener, so any selection event raised while
      // these presets are added already reaches textDriver_itemStateChanged.
      jbInit();
      textDriver.addItem(new DriverInfo(
          "oracle.jdbc.driver.OracleDriver",
          "jdbc:oracle:thin:@127.0.0.1:1521:doradosample"));
      textDriver.addItem(new DriverInfo(
          "com.microsoft.jdbc.sqlserver.SQLServerDriver",
          "jdbc:microsoft:sqlserver://127.0.0.1:1433;DatabaseName=doradosample"));
      textDriver.addItem(new DriverInfo(
          "com.mysql.jdbc.Driver",
          "jdbc:mysql://127.0.0.1:3306/doradosample"));
      textDriver.addItem(new DriverInfo(
          "org.gjt.mm.mysql.Driver",
          "jdbc:mysql://127.0.0.1:3306/doradosample"));
      textDriver.addItem(new DriverInfo(
          "com.sybase.jdbc2.jdbc.SybDriver",
          "jdbc:sybase:Tds:127.0.0.1:2638/doradosample"));
      textDriver.addItem(new DriverInfo(
          "com.ibm.db2.jcc.DB2Driver",
          "jdbc:db2://127.0.0.1:50000/doradosample"));
      textDriver.addItem(new DriverInfo(
          "sun.jdbc.odbc.JdbcOdbcDriver",
          "jdbc:odbc:doradosample"));
      textDriver.addItem(new DriverInfo("org.hsqldb.jdbcDriver",
          "jdbc:hsqldb:"));
    }
    catch (Exception e) {
      // Setup errors are only printed, so the panel can still be built with a partial layout or
      // preset list.
      e.printStackTrace();
    }
  }

  /**
   * Builds two rows, Driver then Url, each a BorderLayout panel with an 80-pixel label on the west
   * and the field filling the rest. The vertical flow layout stacks the rows in the order they are
   * added.
   */
  private void jbInit() throws Exception {
    jPanel14.setLayout(borderLayout9);
    this.setLayout(verticalFlowLayout1);
    jLabel13.setText("Url");
    jLabel13.setPreferredSize(new Dimension(80, 16));
    jPanel15.setLayout(borderLayout12);
    jLabel10.setText("Driver");
    jLabel10.setPreferredSize(new Dimension(80, 16));
    this.setPreferredSize(new Dimension(166, 65));
    verticalFlowLayout1.setAlignment(VerticalFlowLayout.MIDDLE);
    verticalFlowLayout1.setHgap(0);
    textDriver.addItemListener(new JDBCPanel_textDriver_itemAdapter(this));
    jPanel15.add(jLabel13, BorderLayout.WEST);
    jPanel15.add(textUrl, BorderLayout.CENTER);
    this.add(jPanel14, null);
    jPanel14.add(jLabel10, BorderLayout.WEST);
    jPanel14.add(textDriver, BorderLayout.CENTER);
    this.add(jPanel15, null);
  }

  public NestedXmlBasedDocumentEditor getEditor() {
    return editor;
  }

  public void setEditor(NestedXmlBasedDocumentEditor editor) {
    this.editor = editor;
  }

  public void load(XmlNode node) {
    // The URL is set after the driver, so the stored URL wins over any preset URL a driver change
    // might write.
    this.setDriver(node.getChildContent("driver"));
    this.setUrl(node.getChildContent("url"));
  }

  public void clear() {
    textDriver.setText(null);
    textUrl.setText(null);
  }

  public void save(XmlNode node) {
    // Writes through the editor rather than straight into the node; a null editor here throws
    // NullPointerException.
    editor.setChildNodeContent(node, "driver", textDriver.getText());
    editor.setChildNodeContent(node, "url", textUrl.getText());
  }

  public String getDriver() {
    return textDriver.getText();
  }

  public void setDriver(String driver) {
    textDriver.setText(driver);
  }

  public String getUrl() {
    return textUrl.getText();
  }

  public void setUrl(String url) {
    textUrl.setText(url);
  }

  /**
   * Compares by reference against the last applied preset. When they differ, it remembers the new
   * preset and replaces the URL field with that preset's sample URL, dropping any URL typed
   * before.
   */
  void textDriver_itemStateChanged(ItemEvent e) {
    if (currentDriverInfo != textDriver.getSelectedItem()) {
      currentDriverInfo = (DriverInfo) textDriver.getSelectedItem();
      textUrl.setText(currentDriverInfo.getUrl());
    }
  }
}

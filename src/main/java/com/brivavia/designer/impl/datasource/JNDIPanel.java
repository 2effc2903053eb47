/*
 * Swing panel with one labelled text field for a JNDI name, following the same load, clear and
 * save pattern as JDBCPanel. load copies the node's "jndiName" child content into the field. save
 * writes it back through the editor, which must be set with setEditor first. clear empties the
 * field.
 */
package com.brivavia.designer.impl.datasource;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.impl.xml.NestedXmlBasedDocumentEditor;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JNDIPanel extends JPanel implements
    ConnectPanel {
  private NestedXmlBasedDocumentEditor editor;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  BorderLayout borderLayout12 = new BorderLayout();
  JLabel jLabel13 = new JLabel();
  JPanel jPanel15 = new JPanel();
  JTextField textJNDI = new JTextField();

  public JNDIPanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(verticalFlowLayout1);
    jLabel13.setText("JNDI Name");
    jLabel13.setPreferredSize(new Dimension(80, 16));
    jLabel13.setRequestFocusEnabled(true);
    jPanel15.setLayout(borderLayout12);
    // One row only, so the preferred height is 40 instead of the 65 used by the two-row JDBC
    // panel.
    this.setPreferredSize(new Dimension(166, 40));
    verticalFlowLayout1.setAlignment(VerticalFlowLayout.MIDDLE);
    verticalFlowLayout1.setHgap(0);
    this.add(jPanel15, null);
    jPanel15.add(jLabel13, BorderLayout.WEST);
    jPanel15.add(textJNDI, BorderLayout.CENTER);
  }

  public NestedXmlBasedDocumentEditor getEditor() {
    return editor;
  }

  public void setEditor(NestedXmlBasedDocumentEditor editor) {
    this.editor = editor;
  }

  public void load(XmlNode node) {
    this.setJNDI(node.getChildContent("jndiName"));
  }

  public void clear() {
    textJNDI.setText(null);
  }

  public void save(XmlNode node) {
    // Goes through the editor rather than writing to the node directly; a null editor throws
    // NullPointerException.
    editor.setChildNodeContent(node, "jndiName", textJNDI.getText());
  }

  public String getJNDI() {
    return textJNDI.getText();
  }

  public void setJNDI(String jndi) {
    textJNDI.setText(jndi);
  }
}

/*
 * Offers a list of two ViewModel types in a popup, each pairing a label with a creation handler
 * class name. On OK, it stores the chosen entry's wizard value for the caller to read through
 * getWizard.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.control.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class SelectViewModelTypePanel extends PopupPanel {
  /**
   * Stays null until doOK succeeds.
   */
  private String wizard;

  Border border1;
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList listType = new JList();

  public SelectViewModelTypePanel() {
    try {
      jbInit();

      DefaultListModel listModel = new DefaultListModel();
      listModel.addElement(new TypeInfo("Common ViewModel", "com.brivavia.designer.impl.view.CommonViewModelCreateFileHandler"));
      listModel.addElement(new TypeInfo("CustomDropDown ViewModel", "com.brivavia.designer.impl.view.CustomDropDownViewModelCreateFileHandler"));

      listType.setModel(listModel);
      // The first type is preselected, so OK normally succeeds without the user touching the list.
      listType.setSelectedIndex(0);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean doCancel() {
    return true;
  }

  public boolean doClose() {
    return false;
  }

  /**
   * Rejects OK with a message when nothing is selected. Returning false keeps the dialog open.
   */
  public boolean doOK() {
    TypeInfo type = (TypeInfo)listType.getSelectedValue();
    if (type == null) {
      JOptionPane.showMessageDialog(this, "Please select a ViewModel Type!");
      return false;
    }
    this.wizard = type.getWizard();
    return true;
  }

  public String getTitle() {
    return "Select a ViewModel Type";
  }

  public boolean showOKnCancel() {
    return true;
  }

  private void jbInit() throws Exception {
    // The wide side margins centre the list in the popup.
    border1 = BorderFactory.createEmptyBorder(10,60,10,60);
    jLabel1.setText("ViewModel Types:");
    this.setBorder(border1);
    this.setLayout(borderLayout1);
    borderLayout1.setHgap(0);
    borderLayout1.setVgap(6);
    // A fixed row height keeps every entry the same size.
    listType.setFixedCellHeight(25);
    jScrollPane1.setPreferredSize(new Dimension(400, 203));
    this.add(jLabel1, BorderLayout.NORTH);
    this.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(listType, null);
  }

  public String getWizard() {
    return wizard;
  }
}

/*
 * Forwards the Insert button's action events to
 * DataSourceDetailPanel.buttonAddParam_actionPerformed, which appends a blank row to the parameter
 * table.
 */
package com.brivavia.designer.impl.datasource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataSourceDetailPanel_buttonAddParam_actionAdapter implements ActionListener {
  DataSourceDetailPanel adaptee;

  DataSourceDetailPanel_buttonAddParam_actionAdapter(DataSourceDetailPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonAddParam_actionPerformed(e);
  }
}

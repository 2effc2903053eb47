/*
 * Forwards the Remove button's action events to
 * DataSourceDetailPanel.buttonDeleteParam_actionPerformed, which removes the selected rows from
 * the parameter table.
 */
package com.brivavia.designer.impl.datasource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataSourceDetailPanel_buttonDeleteParam_actionAdapter implements ActionListener {
  DataSourceDetailPanel adaptee;

  DataSourceDetailPanel_buttonDeleteParam_actionAdapter(DataSourceDetailPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonDeleteParam_actionPerformed(e);
  }
}

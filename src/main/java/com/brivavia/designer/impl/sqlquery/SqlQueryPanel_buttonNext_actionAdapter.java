/*
 * Forwards each action event to buttonNext_actionPerformed on the SqlQueryPanel given at
 * construction, stepping forward through the query history.
 */
package com.brivavia.designer.impl.sqlquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlQueryPanel_buttonNext_actionAdapter implements ActionListener {
  SqlQueryPanel adaptee;

  SqlQueryPanel_buttonNext_actionAdapter(SqlQueryPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.buttonNext_actionPerformed(e);
  }
}

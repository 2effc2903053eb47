/*
 * Forwards each action event to buttonPrevious_actionPerformed on the SqlQueryPanel given at
 * construction, stepping back through the query history.
 */
package com.brivavia.designer.impl.sqlquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlQueryPanel_buttonPrevious_actionAdapter implements ActionListener {
  SqlQueryPanel adaptee;

  SqlQueryPanel_buttonPrevious_actionAdapter(SqlQueryPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.buttonPrevious_actionPerformed(e);
  }
}

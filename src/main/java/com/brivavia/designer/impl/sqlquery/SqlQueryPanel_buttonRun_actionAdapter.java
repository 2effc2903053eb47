/*
 * Forwards each action event to buttonRun_actionPerformed on the SqlQueryPanel given at
 * construction, which runs the editor's query.
 */
package com.brivavia.designer.impl.sqlquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlQueryPanel_buttonRun_actionAdapter implements ActionListener {
  SqlQueryPanel adaptee;

  SqlQueryPanel_buttonRun_actionAdapter(SqlQueryPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.buttonRun_actionPerformed(e);
  }
}

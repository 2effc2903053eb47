/*
 * Forwards each action event to buttonClear_actionPerformed on the SqlQueryPanel given at
 * construction, which empties the query editor.
 */
package com.brivavia.designer.impl.sqlquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlQueryPanel_buttonClear_actionAdapter implements ActionListener {
  SqlQueryPanel adaptee;

  SqlQueryPanel_buttonClear_actionAdapter(SqlQueryPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.buttonClear_actionPerformed(e);
  }
}

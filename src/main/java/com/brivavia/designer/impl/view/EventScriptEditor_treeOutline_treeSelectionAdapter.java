/*
 * Forwards tree selection changes to EventsInspector.treeOutline_valueChanged, passing the event
 * along unchanged.
 */
package com.brivavia.designer.impl.view;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

 class EventScriptEditor_treeOutline_treeSelectionAdapter
  implements TreeSelectionListener
{
  EventsInspector adaptee;

  EventScriptEditor_treeOutline_treeSelectionAdapter(EventsInspector adaptee)
  {
    this.adaptee = adaptee;
  }

  public void valueChanged(TreeSelectionEvent e) {
    this.adaptee.treeOutline_valueChanged(e);
  }
}

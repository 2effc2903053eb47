/*
 * Forwards the tab pane's change events to WorkSpacePanel.tabbedPaneDoc_stateChanged, which turns
 * selection changes into WorkSpaceEvents for listeners.
 */
package com.brivavia.designer.main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WorkSpacePanel_tabbedPaneDoc_changeAdapter implements ChangeListener {
  WorkSpacePanel adaptee;

  WorkSpacePanel_tabbedPaneDoc_changeAdapter(WorkSpacePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void stateChanged(ChangeEvent e) {
    adaptee.tabbedPaneDoc_stateChanged(e);
  }
}

/*
 * Forwards clicks on the tab pane to WorkSpacePanel.tabbedPaneDoc_mouseClicked, which shows the
 * popup or closes a document on a double click.
 */
package com.brivavia.designer.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WorkSpacePanel_tabbedPaneDoc_mouseAdapter extends MouseAdapter {
  WorkSpacePanel adaptee;

  WorkSpacePanel_tabbedPaneDoc_mouseAdapter(WorkSpacePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.tabbedPaneDoc_mouseClicked(e);
  }
}

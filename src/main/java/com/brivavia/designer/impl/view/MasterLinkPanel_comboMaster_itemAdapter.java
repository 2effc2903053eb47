/*
 * Passes comboMaster item events to MasterLinkPanel.comboMaster_itemStateChanged, which refills
 * the master field list.
 */
package com.brivavia.designer.impl.view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MasterLinkPanel_comboMaster_itemAdapter implements ItemListener {
  MasterLinkPanel adaptee;

  MasterLinkPanel_comboMaster_itemAdapter(MasterLinkPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.comboMaster_itemStateChanged(e);
  }
}

/*
 * Forwards item changes of the taglib checkbox to NewJspPanel.checkboxTaglib_itemStateChanged,
 * which enables or disables the layout radios.
 */
package com.brivavia.designer.impl.web;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NewJspPanel_checkboxTaglib_itemAdapter implements ItemListener {
    NewJspPanel adaptee;
    NewJspPanel_checkboxTaglib_itemAdapter(NewJspPanel adaptee) {
      this.adaptee = adaptee;
    }
    public void itemStateChanged(ItemEvent e) {
      adaptee.checkboxTaglib_itemStateChanged(e);
    }
}

/*
 * Forwards item changes of the join table combo to JoinPanel, which reloads the join fields and
 * the alias.
 */
package com.brivavia.designer.impl.module.autosql;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class JoinDialog_comboJoinTable_itemAdapter implements ItemListener {
	JoinPanel adaptee;

	JoinDialog_comboJoinTable_itemAdapter(JoinPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.comboJoinTable_itemStateChanged(e);
	}
}

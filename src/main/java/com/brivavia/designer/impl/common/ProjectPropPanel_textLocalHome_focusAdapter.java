/*
 * Passes focus loss on the local-home field to the panel, which then suggests source and web-root
 * paths; gaining focus does nothing.
 */
package com.brivavia.designer.impl.common;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ProjectPropPanel_textLocalHome_focusAdapter extends FocusAdapter {
	ProjectPropPanel adaptee;

	ProjectPropPanel_textLocalHome_focusAdapter(ProjectPropPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void focusLost(FocusEvent e) {
		adaptee.textLocalHome_focusLost(e);
	}
}

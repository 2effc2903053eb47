/*
 * Forwards each click on the panel's test-service button to its package-private
 * buttonTestService_actionPerformed handler, passing the event on.
 */
package com.brivavia.designer.impl.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectPropPanel_buttonTestService_actionAdapter implements
		ActionListener {
	ProjectPropPanel adaptee;

	ProjectPropPanel_buttonTestService_actionAdapter(ProjectPropPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.buttonTestService_actionPerformed(e);
	}
}

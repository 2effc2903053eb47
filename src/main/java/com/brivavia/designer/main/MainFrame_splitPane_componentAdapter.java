/*
 * Component listener that passes resize events to MainFrame.splitPane_componentResized; moves,
 * shows and hides fall through to ComponentAdapter's empty defaults.
 */
package com.brivavia.designer.main;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MainFrame_splitPane_componentAdapter extends ComponentAdapter {

	MainFrame adaptee;

	MainFrame_splitPane_componentAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void componentResized(ComponentEvent e) {
		adaptee.splitPane_componentResized(e);
	}
	
}

/*
 * Document listener that forwards only insertions to MainFrame.textOutput_DocumentChange;
 * attribute changes and removals are ignored, so deleting text never reaches the frame.
 */
package com.brivavia.designer.main;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MainFrame_textOutput_DocumentAdapter implements DocumentListener {

	MainFrame adaptee;

	MainFrame_textOutput_DocumentAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void changedUpdate(DocumentEvent e) {
	}

	public void insertUpdate(DocumentEvent e) {
		adaptee.textOutput_DocumentChange(e);
	}

	public void removeUpdate(DocumentEvent e) {
	}
	
}

/*
 * Forwards action events from CustomXmlDocumentEditor's tab buttons to its package-private
 * toggleButton_actionPerformed, which switches the visible nested editor.
 */
package com.brivavia.designer.impl.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomXmlDocumentEditor_toggleButton_actionAdapter implements ActionListener {
	CustomXmlDocumentEditor adaptee;

	CustomXmlDocumentEditor_toggleButton_actionAdapter(CustomXmlDocumentEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.toggleButton_actionPerformed(e);
	}
}

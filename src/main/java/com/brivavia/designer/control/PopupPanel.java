/*
 * Content contract for PopupDialog. It supplies the title and which buttons to show, and its
 * boolean hooks keep the dialog open by returning false.
 */
package com.brivavia.designer.control;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class PopupPanel extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	
	public void onShown() {
		
	}
	
	public abstract String getTitle();
	
	public abstract boolean showOKnCancel();
	
	public abstract boolean doOK();
	
	public abstract boolean doCancel();
	
	public abstract boolean doClose();
}

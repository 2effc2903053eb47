/*
 * Action listener that passes About-button events on to the MainFrame it wraps, calling
 * buttonAbout_actionPerformed with the same event.
 */
package com.brivavia.designer.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_buttonAbout_actionAdapter implements ActionListener 
{
	MainFrame adaptee;

	MainFrame_buttonAbout_actionAdapter(MainFrame adaptee) 
	{
	  this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
	  adaptee.buttonAbout_actionPerformed(e);
	}
}

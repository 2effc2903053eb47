/*
 * Action named "Close Current" with the close.png icon; when performed it calls closeCurrent on
 * the workspace panel it was built with.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.action.ExAction;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

class CloseAction extends ExAction
{
	private WorkSpacePanel adaptee;
	
	public CloseAction(WorkSpacePanel adaptee)
	{
		this.adaptee = adaptee;
		putValue(NAME, "Close Current");
		putValue(SMALL_ICON, ResourceManager.getImage("close.png"));
	}
	
	public void actionPerformed(ActionEvent e)
	{
		adaptee.closeCurrent();
	}
}

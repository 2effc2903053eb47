/*
 * Action named "Close Others" that shares the close-all.png icon; when performed it calls
 * closeOthers on the workspace panel it was built with.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.action.ExAction;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

class CloseOthersAction extends ExAction
{
	private WorkSpacePanel adaptee;
	
	public CloseOthersAction(WorkSpacePanel adaptee)
	{
		this.adaptee = adaptee;
		putValue(NAME, "Close Others");
		putValue(SMALL_ICON, ResourceManager.getImage("close-all.png"));
	}
	
	public void actionPerformed(ActionEvent e)
	{
		adaptee.closeOthers();
	}
}

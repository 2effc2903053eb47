/*
 * Action named "Close All" with the close-all.png icon; when performed it calls closeAll on the
 * workspace panel it was built with.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.action.ExAction;
import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

class CloseAllAction extends ExAction
{
	private WorkSpacePanel adaptee;
	
	public CloseAllAction(WorkSpacePanel adaptee)
	{
		this.adaptee = adaptee;
		putValue(NAME, "Close All");
		putValue(SMALL_ICON, ResourceManager.getImage("close-all.png"));
	}
	
	public void actionPerformed(ActionEvent e)
	{
		adaptee.closeAll();
	}
}

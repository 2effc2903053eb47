/*
 * Action named "Delete" with the delete.png icon; when performed it calls the project panel's
 * delete handler with the event.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.res.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteAction extends AbstractAction
{
	private ProjectPanel adaptee;
	
	public DeleteAction(ProjectPanel adaptee)
	{
		this.adaptee = adaptee;
		putValue(NAME, "Delete");
		putValue(SMALL_ICON, ResourceManager.getImage("delete.png"));
	}
	
	public void actionPerformed(ActionEvent e)
	{
		adaptee.deleteActionPerformed(e);
	}	
}

/*
 * Picks a tree icon by the kind of ActionTreeObject: the controller image for controller nodes and
 * the action image for action nodes. The same image is used for the open, closed and leaf states,
 * so expanding a node does not change it.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.res.ResourceManager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ActionPathDialogTreeActionCellRenderer extends
		DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		Object userObj = node.getUserObject();
		if (userObj != null) {
			ActionTreeObject actionObject = (ActionTreeObject)userObj;
			// ROOT has no case and keeps the icons of the last rendered cell; the dialog hides its
			// root.
			switch (actionObject.getType()) {
			case ActionTreeObject.CONTROLLER:
				setOpenIcon(ResourceManager.getImage("mapping/controller.png"));
		        setClosedIcon(ResourceManager.getImage("mapping/controller.png"));
		        setLeafIcon(ResourceManager.getImage("mapping/controller.png"));
		        break;
			case ActionTreeObject.ACTION:
				setOpenIcon(ResourceManager.getImage("mapping/action.png"));
		        setClosedIcon(ResourceManager.getImage("mapping/action.png"));
		        setLeafIcon(ResourceManager.getImage("mapping/action.png"));
		        break;
			}
		}
		
		// The icons must be set before this call, which chooses among them by the leaf and
		// expanded flags.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		return this;
	}
}

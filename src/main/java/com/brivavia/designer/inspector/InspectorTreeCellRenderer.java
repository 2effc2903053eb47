/*
 * Tree renderer that takes each node's icon from its rule, falls back to folder icons when the
 * rule names none, and highlights the node that is currently the drag target.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.res.ResourceManager;
import com.brivavia.designer.rule.ExTreeNode;
import com.brivavia.designer.rule.XmlRule;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class InspectorTreeCellRenderer extends DefaultTreeCellRenderer {
	/**
	 * When the rule names an icon, the open, closed and leaf states all get that icon. Otherwise
	 * open and leaf use the opened folder and closed uses the closed folder.
	 */
	private void setAllIcon(ExTreeNode treeNode, String res) {
		if (res != null) {
			ImageIcon icon = ResourceManager.getImage(res);
			setOpenIcon(icon);
			setClosedIcon(icon);
			setLeafIcon(icon);
		} else {
			setOpenIcon(ResourceManager.getImage("folder-opened.png"));
			setClosedIcon(ResourceManager.getImage("folder-closed.png"));
			setLeafIcon(ResourceManager.getImage("folder-opened.png"));
		}
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {

		if (value != null && value instanceof ExTreeNode) {
			ExTreeNode treeNode = (ExTreeNode) value;
			XmlRule rule = treeNode.getRule();

			// The icons must be set before the superclass call, because that call picks one of
			// them for this node's state.
			setAllIcon(treeNode, rule.getIcon());
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

			// Requires the tree to be an OutlineTree. The drag target is drawn with a gray
			// background and white text.
			if (treeNode == ((OutlineTree) tree).getDragTargetNode()) {
				setBackgroundNonSelectionColor(SystemColor.gray);
				setForeground(SystemColor.white);
			} else {
				setBackgroundNonSelectionColor(tree.getBackground());
			}
		}

		return this;
	}
}

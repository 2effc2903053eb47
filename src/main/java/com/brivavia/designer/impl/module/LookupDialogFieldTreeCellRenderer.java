/*
 * Tree cell renderer that gives depth-one nodes the dataset icon and depth-two nodes the field
 * icon, then lets the default renderer draw the cell.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.res.ResourceManager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class LookupDialogFieldTreeCellRenderer extends DefaultTreeCellRenderer {
	public LookupDialogFieldTreeCellRenderer() {
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		int level = node.getLevel();
		// Icons are set before the superclass call, which chooses among the open, closed and leaf
		// icons. Other depths, the root included, keep the icons left by the previous cell,
		// because one renderer instance is reused for every cell.
		switch (level) {
		case 1:
			setOpenIcon(ResourceManager.getImage("module/dataset.png")); //$NON-NLS-1$
			setClosedIcon(ResourceManager.getImage("module/dataset.png")); //$NON-NLS-1$
			setLeafIcon(ResourceManager.getImage("module/dataset.png")); //$NON-NLS-1$
			break;
		case 2:
			setOpenIcon(ResourceManager.getImage("module/field.png")); //$NON-NLS-1$
			setClosedIcon(ResourceManager.getImage("module/field.png")); //$NON-NLS-1$
			setLeafIcon(ResourceManager.getImage("module/field.png")); //$NON-NLS-1$
			break;
		}
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
		
		return this;
	}

}

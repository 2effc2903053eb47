/*
 * Sets the tree icons according to the SourceDatasetTreeNode type before the default renderer lays
 * out the row. DefaultTreeCellRenderer is a single shared component, so icons set for one row stay
 * set, and the default case keeps whatever the previous row left.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.res.ResourceManager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SourceDatasetTreeCellRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		
		SourceDatasetTreeNode node = (SourceDatasetTreeNode) value;
		
		switch (node.getType()) {
			case SourceDatasetTreeNode.FOLDER:
				setOpenIcon(ResourceManager.getImage("folder-opened.png"));
				setClosedIcon(ResourceManager.getImage("folder-closed.png"));
				setLeafIcon(ResourceManager.getImage("folder-closed.png"));
				break;
			case SourceDatasetTreeNode.MODULE:
				setOpenIcon(ResourceManager.getImage("module/module.png"));
				setClosedIcon(ResourceManager.getImage("module/module.png"));
				setLeafIcon(ResourceManager.getImage("module/module.png"));
				break;
			case SourceDatasetTreeNode.DATASET:
				setOpenIcon(ResourceManager.getImage("view/dataset.png"));
				setClosedIcon(ResourceManager.getImage("view/dataset.png"));
				setLeafIcon(ResourceManager.getImage("view/dataset.png"));
				break;
			default:
				break;
		}

		// The superclass chooses among the open, closed and leaf icons from the expanded and leaf
		// flags, which is why all three are set for each type; this renderer itself is returned as
		// the row's component.
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);

		return this;
	}	
	
}

/*
 * Tree cell renderer that draws each node according to its FileInfo, as a folder or as a module
 * file, then lets the default renderer draw the cell.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.res.ResourceManager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class LookupDialogModuleTreeCellRenderer extends DefaultTreeCellRenderer {
	public LookupDialogModuleTreeCellRenderer() {
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

		// Every node's user object must be a FileInfo or null, or the cast fails. A null one keeps
		// the icons set for the previously rendered cell.
		FileInfo fileInfo = (FileInfo) node.getUserObject();
		if (fileInfo != null) {
			// A directory shows the opened-folder icon when expanded and the closed-folder icon
			// otherwise, including when it is a leaf.
			if (fileInfo.isDirectory()) {
				setOpenIcon(ResourceManager.getImage("folder-opened.png")); //$NON-NLS-1$
				setClosedIcon(ResourceManager.getImage("folder-closed.png")); //$NON-NLS-1$
				setLeafIcon(ResourceManager.getImage("folder-closed.png")); //$NON-NLS-1$
			} else {
				setOpenIcon(ResourceManager.getImage("module/module.png")); //$NON-NLS-1$
				setClosedIcon(ResourceManager.getImage("module/module.png")); //$NON-NLS-1$
				setLeafIcon(ResourceManager.getImage("module/module.png")); //$NON-NLS-1$
			}
		}
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);

		return this;
	}

}

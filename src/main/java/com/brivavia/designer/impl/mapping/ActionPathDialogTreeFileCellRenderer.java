/*
 * Picks a web file tree icon: the file type's own icon when it names one, otherwise folder icons
 * for folders and a leaf image for other childless entries.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.res.ResourceManager;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ActionPathDialogTreeFileCellRenderer extends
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
			FileTreeObject fileObject = (FileTreeObject)userObj;
			FileInfo fileInfo = fileObject.getFileInfo();
			String iconName = fileInfo.getType().getIcon();
			// A type icon replaces all three states, so an entry with one looks the same whether
			// open or closed.
			if (iconName != null) {
				ImageIcon icon = ResourceManager.getImage(iconName);
		        setClosedIcon(icon);
		        setOpenIcon(icon);
		        setLeafIcon(icon);
			} else if (fileInfo.isDirectory()) {
				setOpenIcon(ResourceManager.getImage("folder-opened.png"));
		        setClosedIcon(ResourceManager.getImage("folder-closed.png"));
		        setLeafIcon(ResourceManager.getImage("folder-closed.png"));
			} else {
				// A file with no children is a leaf in the tree model, so leaf.png is the image it
				// shows.
				setOpenIcon(ResourceManager.getImage("folder-opened.png"));
		        setClosedIcon(ResourceManager.getImage("folder-closed.png"));
		        setLeafIcon(ResourceManager.getImage("leaf.png"));
			}

			// With a null user object neither icons nor text are updated, and the renderer comes
			// back as it was last used.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		}
		return this;
	}

}

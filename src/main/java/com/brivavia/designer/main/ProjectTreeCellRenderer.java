/*
 * Draws project tree nodes with icons chosen from each node's file type: an icon name on the type
 * is used for every state, otherwise folder images and a leaf image are used. A single renderer
 * component draws every row, so its icons are set again on each call before
 * DefaultTreeCellRenderer draws the label and selection state.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.res.ResourceManager;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 工程节点绘制器
 */
public class ProjectTreeCellRenderer extends DefaultTreeCellRenderer {
	
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		if (value != null) {
			// A value that is not a ProjectNode skips the superclass call, so the component is
			// returned as the previous row left it.
			if (value instanceof ProjectNode) {
				ProjectNode treeNode = (ProjectNode)value; 
				FileInfo fileInfo = treeNode.getFileInfo();

				ImageIcon icon;
				String iconName = fileInfo.getType().getIcon();
				if (iconName != null) {
				    icon = ResourceManager.getImage(iconName);

				    setClosedIcon(icon);
				    setOpenIcon(icon);
				    setLeafIcon(icon);
				} else {
				    if (fileInfo.isDirectory()) {
				        setOpenIcon(ResourceManager.getImage("folder-opened.png"));
				        setClosedIcon(ResourceManager.getImage("folder-closed.png"));
				        
				        // An empty directory is drawn as a leaf but still with the closed-folder
				        // image.
				        setLeafIcon(ResourceManager.getImage("folder-closed.png"));
				    } else {
				        setOpenIcon(ResourceManager.getImage("folder-opened.png"));
				        setClosedIcon(ResourceManager.getImage("folder-closed.png"));

				        setLeafIcon(ResourceManager.getImage("leaf.png"));
				    }
				}
				

				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			}
		}

		return this;
	}
}

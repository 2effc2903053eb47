/*
 * Draws X-Insert tree nodes with folder icons for type-1 nodes and a leaf icon for every other
 * type. Icons are set on the renderer before delegating, because one renderer instance draws every
 * row.
 */
package com.brivavia.designer.impl;

import com.brivavia.designer.res.ResourceManager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class XInsertTreeCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // For values that are not XInsertTreeNode the superclass call is skipped, so the renderer
        // comes back still showing whatever the previous row set.
        if (value instanceof XInsertTreeNode) {
            XInsertTreeNode treeNode = (XInsertTreeNode) value;
            // type 1 is a folder node
            if (treeNode.getType() == 1) {
                this.setOpenIcon(ResourceManager.getImage("folder-opened.png"));
                this.setClosedIcon(ResourceManager.getImage("folder-closed.png"));
                this.setLeafIcon(ResourceManager.getImage("folder-closed.png"));
            } else {
                this.setOpenIcon(ResourceManager.getImage("leaf.png"));
                this.setClosedIcon(ResourceManager.getImage("leaf.png"));
                this.setLeafIcon(ResourceManager.getImage("leaf.png"));
            }
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        }
        return this;
    }
}

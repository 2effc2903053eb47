/*
 * Renders the directory tree of the file-path picker, giving every node a folder icon, including
 * leaves.
 */
package com.brivavia.designer.impl.common;

import com.brivavia.designer.res.ResourceManager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class PathTreeCellRenderer extends DefaultTreeCellRenderer {

    public PathTreeCellRenderer() {
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Icons are set before calling super, because the inherited method picks the open, closed
        // or leaf icon from the expanded and leaf flags.
        setOpenIcon(ResourceManager.getImage("folder-opened.png"));
        setClosedIcon(ResourceManager.getImage("folder-closed.png"));
        setLeafIcon(ResourceManager.getImage("folder-closed.png"));

        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        return this;
    }
}

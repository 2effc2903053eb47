/*
 * Renders schema tree nodes with a dataset icon for nodes that have children and a field icon for
 * nodes without, then lets the default renderer draw the label and the selection state.
 */
package com.brivavia.designer.impl.sqlquery;

import com.brivavia.designer.res.ResourceManager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SchemaTreeCellRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree,
                            Object value,
                            boolean selected,
                            boolean expanded,
                            boolean leaf,
                            int row,
                            boolean hasFocus) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        // Branch or leaf is judged by the node's own children, not by the leaf argument. All three
        // icon slots are set, so the chosen icon holds whether the node is open, closed or a leaf.
        // Values must be DefaultMutableTreeNode or the cast fails.
        if (!node.isLeaf()) {
            setOpenIcon(ResourceManager.getImage("module/dataset.png"));
            setClosedIcon(ResourceManager.getImage("module/dataset.png"));
            setLeafIcon(ResourceManager.getImage("module/dataset.png"));
        }
        else {
            setOpenIcon(ResourceManager.getImage("module/field.png"));
            setClosedIcon(ResourceManager.getImage("module/field.png"));
            setLeafIcon(ResourceManager.getImage("module/field.png"));
        }
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        return this;
    }
}

package com.brivavia.designer.impl;

import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the X-Insert tree: type 1 is a folder, type 2 an element whose content is inserted.
 * The tree shows the label.
 */
public class XInsertTreeNode extends DefaultMutableTreeNode {
    private int type;
    private String label;
    private String content;
    private List parameters = new Vector();

    public XInsertTreeNode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The live list of XInsertParameter objects; callers add to it directly.
     */
    public List parameters() {
        return parameters;
    }

    public String toString() {
        return label;
    }
}

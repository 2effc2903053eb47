/*
 * Plain DefaultTreeModel that takes a ProjectNode as its root.
 */
package com.brivavia.designer.main;

import javax.swing.tree.DefaultTreeModel;

/**
 * 工程树模型
 */
public class ProjectTreeModel extends DefaultTreeModel {

    public ProjectTreeModel(ProjectNode root) {
        super(root);
    }

}

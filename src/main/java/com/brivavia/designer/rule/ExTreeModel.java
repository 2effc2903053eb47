/*
 * Swing tree model whose root is an ExTreeNode, with a typed accessor for that root.
 */
package com.brivavia.designer.rule;

import javax.swing.tree.DefaultTreeModel;

/**
 * 树型结构数据模型的基类
 */
public abstract class ExTreeModel extends DefaultTreeModel {

	public ExTreeModel(ExTreeNode root) {
		super(root);
	}
	
	public ExTreeNode getRootNode() {
		return (ExTreeNode)root;
	}
}

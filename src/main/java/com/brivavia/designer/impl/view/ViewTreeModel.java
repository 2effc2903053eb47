/*
 * Tree model for view documents that adds nothing to ExTreeModel beyond passing its root through.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.rule.ExTreeModel;
import com.brivavia.designer.rule.ExTreeNode;

public class ViewTreeModel extends ExTreeModel {

	public ViewTreeModel(ExTreeNode root) {
		super(root);
	}
}

/*
 * Tree model for mapping documents; it adds nothing and only passes the root to ExTreeModel.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.rule.ExTreeModel;
import com.brivavia.designer.rule.ExTreeNode;

public class MappingTreeModel extends ExTreeModel {

	public MappingTreeModel(ExTreeNode root) {
		super(root);
	}

}

/*
 * Tree model built on ExTreeModel with nothing added.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.rule.ExTreeModel;
import com.brivavia.designer.rule.ExTreeNode;

public class DatasetTreeModel extends ExTreeModel {

	public DatasetTreeModel(ExTreeNode root) {
		super(root);
	}
}

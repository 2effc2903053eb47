/*
 * An ExTreeModel subclass whose constructor only hands its root node to the parent.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.rule.ExTreeModel;
import com.brivavia.designer.rule.ExTreeNode;

public class ModuleTreeModel extends ExTreeModel {

	public ModuleTreeModel(ExTreeNode root) {
		super(root);
	}

}

/*
 * Tree node for the dataset picker, tagged with a kind. MOCK is the hidden root, FOLDER and MODULE
 * hold a FileInfo, and DATASET holds the dataset id string. modulePath stores the dotted path for
 * folders and modules, and expanded is the flag checked before a module's children are reloaded.
 */
package com.brivavia.designer.impl.view;

import javax.swing.tree.DefaultMutableTreeNode;

public class SourceDatasetTreeNode extends DefaultMutableTreeNode {

	public static final int MOCK = 0;
	public static final int FOLDER = 1;
	public static final int MODULE = 2;
	public static final int DATASET = 3;

	private int type;
	
	private String modulePath;

	private boolean expanded;
	
	public SourceDatasetTreeNode(int type) {
		super();
		this.type = type;
	}

	public SourceDatasetTreeNode(int type, Object userObject) {
		super(userObject);
		this.type = type;
	}
	
	public int getType() {
		return type;
	}

	public void setModulePath(String modulePath) {
		this.modulePath = modulePath;
	}
	
	public String getModulePath() {
		return modulePath;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
	public boolean getExpanded() {
		return expanded;
	}
	
}

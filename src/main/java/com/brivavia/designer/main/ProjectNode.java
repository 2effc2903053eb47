package com.brivavia.designer.main;

import com.brivavia.designer.model.FileInfo;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 工程树的结点
 */
public class ProjectNode extends DefaultMutableTreeNode {
	private FileInfo fileInfo;

	/** 树型视图标签 */
	protected String label;

	/**
	 * fileInfo may be null, for a project folder that does not exist.
	 */
	public ProjectNode(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	/**
	 * 设置树型视图标签
	 * @param label 标签
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * The label when set, else the file's text.
	 */
	public String toString() {
		if (label != null) {
			return label;
		}
		return (fileInfo != null) ? fileInfo.toString() : null;
	}
}

/*
 * Base class for Swing tree nodes that each wrap one XML element together with the rule that
 * governs it. The label that toString returns starts as the element's name. setLabel can replace
 * it, which RulesUtils.refreshTreeNode does to show a name attribute. setNode swaps the element
 * without changing the label.
 */
package com.brivavia.designer.rule;

import com.brivavia.dorado.utils.xml.XmlNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 树型视图元素的基类
 */
public abstract class ExTreeNode extends DefaultMutableTreeNode {
	/** 对应 XML 配置文件的元素 */
	protected XmlNode node;

	/** 标签的设置 */
	protected XmlRule rule;

	/** 树型视图标签 */
	protected String label;
	
	/** 显示模式 */
	private int viewMode;

	public ExTreeNode(XmlNode node, XmlRule rule) {
		this.rule = rule;
		// The rule is assigned before setNode runs, so a subclass override of setNode already sees
		// it; node must be non-null, or reading its name on the next line fails.
		setNode(node);
		label  = node.getName();
	}

	public XmlNode getNode() {
		return node;
	}

	public void setNode(XmlNode node) {
		this.node = node;
	}

	public String getLabel() {
		return label;
	}
	
	public XmlRule getRule() {
		return rule;
	}
	
	public int getViewMode() {
		return viewMode;
	}
	
	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}
	
	/**
	 * 设置树型视图标签
	 * @param label 标签
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public String toString() {
		return label;
	}
}

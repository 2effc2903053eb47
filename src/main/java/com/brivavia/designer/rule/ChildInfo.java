/*
 * Holds the settings for one kind of child element under a tag rule: the name of the child's rule,
 * whether it is fixed, insertable and visible in the tree, and the default names for new children.
 * The child's rule is not stored. getRule looks it up by name in the owning rule set each time it
 * is called, so it follows whatever that set currently maps the name to.
 */
package com.brivavia.designer.rule;

/**
 * 子元素设置
 */
public class ChildInfo {
	/** 所属的标签集 */
	private XmlRules rules;
	
	/** 子元素名称 */
	private String name;

	/** 是否是固定元素 */
	private boolean fixed;
	
	/** 是否可复制插入 */
	private boolean insertable;
	
	/** 第一个子元素的默认名称 */
	private String firstDefaultName;
	
	/** 除了第一个子元素以外，其余子元素的默认名称的前缀 */
	private String defaultNamePrefix;
	
	/** 仅在树形结构中使用，本元素是否显示 */
	private boolean visible = true;

	/**
	 * <code>ChildInfo</code>的构造函数
	 * @param rules 标签集
	 * @param name 子元素名称
	 */
	public ChildInfo(XmlRules rules, String name) {
		this.rules = rules;
		this.name = name;
	}
	
	public XmlRules getRules() {
		return rules;
	}
	
	public XmlRule getRule() {
		// Nothing is cached here, so the result is whatever the owning set's getRule returns for
		// this name at the moment of the call.
		return rules.getRule(name);
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public boolean isInsertable() {
		return insertable;
	}

	public void setInsertable(boolean insertable) {
		this.insertable = insertable;
	}
	
	public String getFirstDefaultName() {
		return firstDefaultName;
	}

	public void setFirstDefaultName(String firstDefaultName) {
		this.firstDefaultName = firstDefaultName;
	}

	public String getDefaultNamePrefix() {
		return defaultNamePrefix;
	}

	public void setDefaultNamePrefix(String defaultNamePrefix) {
		this.defaultNamePrefix = defaultNamePrefix;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}

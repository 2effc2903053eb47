package com.brivavia.designer.rule;

/**
 * JSP标签的设置
 */
public class Tag {
	/** 控件类型 */
	private String name;

	/** 标签的前缀 */
	private String namespace;

	/** 标签名称 */
	private String tagName;

	/**
	 * <code>Tag</code>的构造函数
	 * @param name 控件类型
	 */
	public Tag(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}

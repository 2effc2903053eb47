package com.brivavia.designer.rule;

/**
 * 自定义函数的设置
 */
public class Function {
	/** 显示文本 */
	private String text;

	/** 图标 */
	private String icon;

	/** 实现DynamicFunction的类名 */
	private String clazz;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
}

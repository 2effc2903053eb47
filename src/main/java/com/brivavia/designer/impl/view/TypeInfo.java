/*
 * Pairs a display description with a wizard class name; toString returns the description, so
 * anything that renders via toString shows it.
 */
package com.brivavia.designer.impl.view;

class TypeInfo {
	private String desc;
	private String wizard;
	
	/**
	 * 构造一个实例
	 * 
	 * @param desc 类型描述
	 * @param wizard 向导类
	 */
	public TypeInfo(String desc, String wizard) {
		super();
		this.desc = desc;
		this.wizard = wizard;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getWizard() {
		return wizard;
	}
	
	public String toString() {
		return desc;
	}
	
}

/*
 * Pairs a display label with a handler class name; JList shows toString, which is the label.
 */
package com.brivavia.designer.impl.web;

class TypeInfo {
	private String desc;
	private String wizard;
	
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

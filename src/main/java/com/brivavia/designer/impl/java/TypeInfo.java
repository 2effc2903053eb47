/*
 * Pairs a display label with a handler class name; toString returns the label, which is what the
 * JList shows.
 */
package com.brivavia.designer.impl.java;

class TypeInfo {
	private String desc;
	private String wizard;
	
	public TypeInfo(String desc,String wizard){
		this.desc=desc;
		this.wizard=wizard;
	}
	
	public String getDesc() {
		return desc;
	}
	public String getWizard() {
		return wizard;
	}
	
	public String toString(){
		return desc;
	}
}

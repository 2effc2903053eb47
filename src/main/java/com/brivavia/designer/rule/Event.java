/*
 * Holds an event's name, parameter list, sample code and noFrame flag, and builds from them the
 * label that toString shows.
 */
package com.brivavia.designer.rule;

import org.apache.commons.lang.StringUtils;

/**
 * 事件设置
 */
public class Event {
	/** 事件名称 */
	private String name;
	
	/** 事件参数列表 */
	private String parameters;
	
	/** 是否没有外框样本代码 */
	private boolean noFrame;
	
	/** 样本代码 */
	private String sampleCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public boolean isNoFrame() {
		return noFrame;
	}

	public void setNoFrame(boolean noFrame) {
		this.noFrame = noFrame;
	}

	public String getSampleCode() {
		return sampleCode;
	}

	public void setSampleCode(String sampleCode) {
		this.sampleCode = sampleCode;
	}
	
	public String toString() {
		// With noFrame set, the label is the name in double angle brackets, e.g. name click gives
		// "<< click >>".
		if (noFrame) {
			return new StringBuffer().append("<< ").append(name).append(" >>")
					.toString();
		} else {
			// Otherwise the parameters go in parentheses, and null parameters become a single
			// space, e.g. click with null parameters gives "click ( )".
			return new StringBuffer().append(name).append(" (")
					.append(StringUtils.defaultString(parameters, " "))
					.append(")").toString();
		}
	}
}

package com.brivavia.designer.service;

/**
 * Base of the service messages; the type is the request's "do" value.
 */
public class Message {

	private String type;

	/**
	 * 构造函数
	 * @param type
	 */
	public Message(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}

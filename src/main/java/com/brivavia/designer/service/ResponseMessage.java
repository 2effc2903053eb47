/*
 * Holds the reply type and the message node from a successful Client.send reply.
 */
package com.brivavia.designer.service;

import com.brivavia.dorado.utils.xml.XmlNode;

/**
 * 回调消息
 */
public class ResponseMessage extends Message {
	
	private XmlNode message;

	/**
	 * 构造函数
	 * @param type
	 */
	public ResponseMessage(String type) {
		super(type);
	}

	/**
	 * 返回服务消息
	 * @return
	 */
	public XmlNode getMessage() {
		return message;
	}

	/**
	 * 设置服务消息
	 * @param message
	 */
	public void setMessage(XmlNode message) {
		this.message = message;
	}

}

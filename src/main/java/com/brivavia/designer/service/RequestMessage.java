/*
 * A request of a given type plus string parameters; Client.send posts the type as "do" and each
 * parameter as a form field.
 */
package com.brivavia.designer.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求消息对象
 */
public class RequestMessage extends Message {
	
	private Map _parameters = new HashMap();

	/**
	 * 构造函数
	 * @param type
	 */
	public RequestMessage(String type) {
		super(type);
	}
	
	/**
	 * @param key
	 * @param value
	 */
	public void addParameter(String key, String value) {
		// A null value removes the key, so a parameter is never sent as null.
		if (value != null)
			_parameters.put(key, value);
		else
			_parameters.remove(key);
	}
	
	/**
	 * @param key
	 * @return
	 */
	public String getParameter(String key) {
		return (String)_parameters.get(key);
	}
	
	/**
	 * @return
	 */
	public Map parameters() {
		// Returns the map itself, so changes made through it affect what send posts.
		return _parameters;
	}
}

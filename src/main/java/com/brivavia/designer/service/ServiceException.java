/*
 * Carries the error type and message from a server reply of type "exception"; Client.send compares
 * errType with an exception class name to decide whether to log in.
 */
package com.brivavia.designer.service;

/**
 * 客户端服务异常
 */
public class ServiceException extends Exception {
	
	private String errType, errMessage;
	
	/**
	 * 构造函数
	 * @param errType
	 * @param errMessage
	 */
	public ServiceException(String errType, String errMessage) {
		this.errType = errType;
		this.errMessage = errMessage;
	}
	
	/**
	 * 返回错误消息
	 * @return
	 */
	public String getErrMessage() {
		return errMessage;
	}
	
	/**
	 * 返回错误类型
	 * @return
	 */
	public String getErrType() {
		return errType;
	}
}

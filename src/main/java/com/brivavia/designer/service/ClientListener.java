package com.brivavia.designer.service;

import java.util.EventListener;

/**
 * 客户端监听
 */
public interface ClientListener extends EventListener {
	/**
	 * 当服务状态改变时的回调方法
	 * @param client
	 */
	public void stateChanged(Client client);
}

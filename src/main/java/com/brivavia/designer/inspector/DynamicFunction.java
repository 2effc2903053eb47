package com.brivavia.designer.inspector;

import com.brivavia.dorado.utils.xml.XmlNode;

/**
 *  动态函数
 */
public abstract class DynamicFunction {
	/**
	 * 执行方法
	 * @param inspector
	 */
	public abstract boolean execute(PropertyInspector inspector, XmlNode parentNode) throws Exception;
}

/*
 * Overrides the dataset preparation step of the module-level field list builder: a dataset whose
 * type is Wrapper gets its type attribute replaced by its wrappedType value.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.dorado.utils.xml.XmlNode;

/**
 * 构造View中DataSet的“字段列表”属性
 */
public class SqlDatasetListFieldFunction extends com.brivavia.designer.impl.module.SqlDatasetListFieldFunction {

	protected void prepareDatasetNode(XmlNode datasetNode) {
		if ("Wrapper".equals(datasetNode.getAttribute("type"))) {
			// 对wrapper类型的解析为被封装的类型
			datasetNode.setAttribute("type",
					datasetNode.getAttribute("wrappedType"));
		}
	}
}

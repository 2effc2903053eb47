/*
 * Adds a Column node to the enclosing control for each field of its bound dataset that has no
 * column yet. It climbs from the given node to the nearest Control element and finds the dataset
 * through the control's dataset attribute by id. It then indexes the existing columns by
 * lower-cased name. Inserts and property writes go through the inspector, and any failure is
 * reported through ExceptionHandler while the method still returns true.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.DynamicFunction;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.Hashtable;
import java.util.Map;

/**
 * 创建列
 */
public class TableCreateColumnFunction extends DynamicFunction {

	public boolean execute(PropertyInspector inspector, XmlNode node) {
		try {
			XmlNode tableNode = node;
			// The start node counts when it is itself named Control; otherwise each parent is
			// tried until the tree runs out.
			while (!tableNode.getName().equals("Control")) {
				tableNode = tableNode.getParent();
				if (tableNode == null) {
					throw new IllegalArgumentException(
							"Can't find a 'DataTable' node!");
				}
			}

			String datasetId = tableNode.getAttribute("dataset");

			XmlNode datasetNode = null;
			if (StringHelper.isNotEmpty(datasetId)) {
				XmlBasedDocument doc = (XmlBasedDocument) inspector
						.getDocument();
				datasetNode = doc.getXmlDoc().getNodeById(datasetId);
			}
			if (datasetNode == null) {
				throw new IllegalArgumentException("Can't find banding 'Dataset'!");
			}

			// 记录已有的列
			Map columnNodeMap = new Hashtable<String,XmlNode>();
			XmlNode[] oldColumnNodes = tableNode.getChildren();
			for (int i = 0; i < oldColumnNodes.length; i++) {
				XmlNode oldColumn = oldColumnNodes[i];
				// Lower-cased keys let field Name match an existing column name; if two columns
				// share a key, the later one replaces the earlier in the map.
				columnNodeMap.put(StringHelper.validate(oldColumn.getAttribute("name")).toLowerCase(),
						oldColumn);
			}

			XmlBuilder xmlbuilder = XmlFactory.createXmlBuilder();
			XmlNode fieldsNode = datasetNode.getChild("Fields");
			XmlNode[] fieldNodes = (fieldsNode == null) ? new XmlNode[0] : fieldsNode.getChildren();
			// A missing Fields child is treated like an empty one, and both stop with an exception
			// before anything is inserted.
			if(fieldNodes.length==0){
				throw new IllegalArgumentException("No Field defined in Dataset!");
			}
			for (int i=0;i<fieldNodes.length;i++) {
				XmlNode fieldNode = fieldNodes[i];
				String name = fieldNode.getAttribute("name");
				// Matching is by name only, so existing columns are left unchanged and columns
				// without a matching field are kept.
				XmlNode columnNode = (XmlNode)columnNodeMap.get(name.toLowerCase());
				if(columnNode==null){
					// 不存在 添加
					columnNode = xmlbuilder.newNode("Column");
					inspector.insertNode(tableNode, columnNode);
					// A new column takes the field's name both as its name and as its field
					// binding.
					inspector.setNodeProperty(columnNode,"name",name);
					inspector.setNodeProperty(columnNode,"field",name);						
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
		return true;
	}
}

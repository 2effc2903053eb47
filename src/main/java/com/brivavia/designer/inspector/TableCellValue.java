/*
 * Binds one property definition to one or more XML nodes and reads the property's current text.
 * The first node supplies the value, and the full array stays available for callers that edit
 * several nodes at once. The document reference is only stored here.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.model.Document;
import com.brivavia.designer.rule.PropertyInfo;
import com.brivavia.dorado.utils.xml.XmlNode;

public class TableCellValue {
	private PropertyInfo propertyInfo;
	private XmlNode[] xmlNodes;
	private Document document;

	public TableCellValue(XmlNode xmlNode, PropertyInfo propertyInfo) {
		// Wraps the single node so that both constructors expose an array.
		xmlNodes=new XmlNode[] { xmlNode };
		this.propertyInfo = propertyInfo;
	}
	
	public TableCellValue(XmlNode[] xmlNodes, PropertyInfo propertyInfo) {
		this.xmlNodes=xmlNodes;
		this.propertyInfo = propertyInfo;
	}
	
	public static TableCellValue nullObject() {
		// Produces a value with a null property and one null node, so getValue returns null and
		// toString returns an empty string.
		return new TableCellValue((XmlNode) null, null);
	}

	public Object getValue() {
		XmlNode node = this.getXmlNode();
		if (node != null) {
			// propertyInfo must be set whenever a node is present. Content-based properties read
			// the child element's text; others read the attribute with that name.
			String name = propertyInfo.getName();
			String value = null;
			if (propertyInfo.isUseContent()) {
				value = node.getChildContent(name);
			} else {
				value = node.getAttribute(name);
			}
			
			return value;
		} else {
			return null;
		}
	}

	public PropertyInfo getPropertyInfo() {
		return propertyInfo;
	}
	
	public void setPropertyInfo(PropertyInfo propertyInfo) {
		this.propertyInfo = propertyInfo;
	}
	
	public XmlNode getXmlNode() {
		// A null or empty array yields null instead of failing.
		if (xmlNodes != null && xmlNodes.length > 0) {
			return xmlNodes[0];
		}
		return null;
	}
	
	public XmlNode[] getXmlNodes() {
		return xmlNodes;
	}
	
	public Document getDocument() {
		return document;
	}
	
	public void setDocument(Document document) {
		this.document = document;
	}
	
	public String toString() {
		Object value = getValue();
		// A missing value renders as an empty string, never as "null".
		if (value == null) {
			return "";
		} else {
			return value.toString();
		}
	}
}

/*
 * Holds one sort entry: a TableControl, a field name and a descending flag that starts false. The
 * XmlNode constructor only stores the node and reads nothing from it, so table, field and flag
 * stay unset until their setters run.
 */
package com.brivavia.designer.impl.module.autosql;

import com.brivavia.dorado.utils.xml.XmlNode;

public class SortRule {
	private TableControl table;
	private String originField;
	private boolean descent;
	
	private XmlNode node;
	
	public SortRule(){}
	public SortRule(XmlNode node) {
		setNode(node);
	}

	public SortRule(TableControl table, String originField) {
		this.table = table;
		this.originField = originField;
	}

	public TableControl getTable() {
		return table;
	}

	public void setTable(TableControl table) {
		this.table = table;
	}

	public void setOriginField(String originField) {
		this.originField = originField;
	}

	public String getOriginField() {
		return originField;
	}

	public boolean isDescent() {
		return descent;
	}

	public void setDescent(boolean descent) {
		this.descent = descent;
	}
	
	public XmlNode getNode() {
		return node;
	}
	
	public void setNode(XmlNode node) {
		this.node = node;
	}
}

package com.brivavia.designer.impl.module.autosql;

import com.brivavia.dorado.utils.xml.XmlNode;

/**
 * A column chosen for the query: a table control's field under a result name, with its data type,
 * aggregate and group flag. A column loaded from a Field node keeps that node.
 */
public class SelectedColumn {
	private XmlNode node;
	private String name;
	private TableControl table;
	private String originField;
	private String dataType;
	private String aggregate;
	private boolean group;

	/**
	 * Only the node is kept; the caller sets the values read from it.
	 */
	public SelectedColumn(XmlNode node) {
		this.node = node;
	}

	/**
	 * A new column is named after its origin field.
	 */
	public SelectedColumn(TableControl table, String originField) {
		this.table = table;
		this.originField = originField;
		this.name = originField;
	}

	public XmlNode getNode() {
		return node;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TableControl getTable() {
		return table;
	}

	public void setTable(TableControl table) {
		this.table = table;
	}

	/**
	 * A Field without originField takes its origin from its name.
	 */
	public String getOriginField() {
		if (originField == null) {
			return name;
		}
		return originField;
	}

	public void setOriginField(String originField) {
		this.originField = originField;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getAggregate() {
		return aggregate;
	}

	public void setAggregate(String aggregate) {
		this.aggregate = aggregate;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}
}

/*
 * Pairs a table control with one of its field names; ColumnTableModel puts it in the Origin Field
 * column, which displays it through toString.
 */
package com.brivavia.designer.impl.module.autosql;

public class OriginFieldDescription {
	private TableControl table;
	private String originField;

	public OriginFieldDescription(TableControl table, String originField) {
		this.table = table;
		this.originField = originField;
	}

	public TableControl getTable() {
		return table;
	}

	public void setTable(TableControl table) {
		this.table = table;
	}

	public String getOriginField() {
		return originField;
	}

	public void setOriginField(String originField) {
		this.originField = originField;
	}

	/**
	 * Uses the table's alias, not its name: alias o with field id shows "o.id".
	 */
	public String toString() {
		return table.getAlias() + "." + originField;
	}
}

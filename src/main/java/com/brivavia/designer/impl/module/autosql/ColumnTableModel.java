/*
 * Table model that lists each selected output column as one row of number, name, origin field,
 * aggregate and group flag, taken from a SelectedColumns collection. It also keeps a set of table
 * and field pairs, so callers can ask whether a field of a table is already chosen. rebuildCells
 * refills both the rows and that set, so it must run again after the collection changes.
 */
package com.brivavia.designer.impl.module.autosql;

import java.util.HashSet;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

import org.apache.commons.collections.keyvalue.MultiKey;

public class ColumnTableModel extends DefaultTableModel {
	private SelectedColumns selectedColumns;
	/**
	 * Holds MultiKey(table, lower-cased origin field) entries, so lookups ignore the case of the
	 * field name but not the table.
	 */
	private Set fieldSet;

	public ColumnTableModel(SelectedColumns selectedColumns) {
		this.selectedColumns = selectedColumns;
		fieldSet = new HashSet();
		addColumn("no");
		addColumn("Name");
		addColumn("Origin Field");
		addColumn("Aggregate");
		addColumn("Group");
		rebuildCells();
	}

	public void rebuildCells() {
		int ccount = selectedColumns.size();
		// Sets the row count to exactly one row per column before filling, so rows left over from
		// a longer earlier list are dropped.
		setRowCount(ccount);
		// Cleared on every rebuild so that removed columns no longer count as selected.
		fieldSet.clear();
		for (int i = 0; i < ccount; i++) {
			SelectedColumn column = selectedColumns.get(i);
			// A null entry leaves its row blank and adds no key.
			if (column != null) {
				// The first column shows a 1-based position; for example, index 0 shows "1".
				setValueAt(String.valueOf(i + 1), i, 0);
				setValueAt(column.getName(), i, 1);
				setValueAt(new OriginFieldDescription(column.getTable(), column.getOriginField()), i, 2);
				setValueAt(column.getAggregate(), i, 3);
				setValueAt(String.valueOf(column.isGroup()), i, 4);
				fieldSet.add(new MultiKey(column.getTable(), column.getOriginField().toLowerCase()));
			}
		}
	}

	public SelectedColumns getSelectedColumns() {
		return selectedColumns;
	}

	/**
	 * Lower-cases fieldName the same way rebuildCells does, so "ID" matches a column whose origin
	 * field is "id" on the same table.
	 */
	public boolean isFieldSelected(TableControl table, String fieldName) {
		return fieldSet.contains(new MultiKey(table, fieldName.toLowerCase()));
	}
}

/*
 * Shows a list of SortRule objects as a two-column Swing table (a field description, and descent
 * as "true" or "false") and tracks which table/field pairs are used. The cells are copies, so
 * rebuildCells must run again after the list changes.
 */
package com.brivavia.designer.impl.module.autosql;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

import org.apache.commons.collections.keyvalue.MultiKey;

public class SortTableModel extends DefaultTableModel {

	private List sortRules;
	private Set fieldSet;
	public SortTableModel(List sortRules) {
		this.sortRules = sortRules;
		fieldSet = new HashSet();
		addColumn("Field");
		addColumn("Descent");

		rebuildCells();
	}

	public void rebuildCells() {
		int ccount = sortRules.size();
		setRowCount(ccount);

		fieldSet.clear();
		for (int i = 0; i < ccount; i++) {
			SortRule rule = (SortRule) sortRules.get(i);
			setValueAt(new OriginFieldDescription(rule.getTable(), rule.getOriginField()), i, 0);
			setValueAt(String.valueOf(rule.isDescent()), i, 1);
			// The key holds the lowercased field name, so isFieldSelected matches "ID" and "id"
			// alike for the same TableControl.
			fieldSet.add(new MultiKey(rule.getTable(), rule.getOriginField().toLowerCase()));
		}
	}

	public List getSortRules() {
		return sortRules;
	}
	
	public boolean isFieldSelected(TableControl table, String fieldName) {
		return fieldSet.contains(new MultiKey(table, fieldName.toLowerCase()));
	}
}

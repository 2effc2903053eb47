/*
 * Shows a list of WhereRule objects as a six-column Swing table and records the table/field pairs
 * used by BASE rules for isFieldSelected. rebuildCells fills the cells with copies, so it must run
 * again after the list changes.
 */
package com.brivavia.designer.impl.module.autosql;

import com.brivavia.dorado.utils.variant.DataType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

import org.apache.commons.collections.keyvalue.MultiKey;

public class WhereTableModel extends DefaultTableModel {

	private List whereRules;
	private Set fieldSet;
	public WhereTableModel(List whereRules) {
		this.whereRules = whereRules;
		fieldSet = new HashSet();

		addColumn("T");//type
		addColumn("L");//level
		addColumn("Description");
		addColumn("Op.");//operator
		addColumn("Value");//value
		addColumn("D.T.");//dataType
		
		rebuildCells();
	}

	public void rebuildCells() {
		int ccount = whereRules.size();
		setRowCount(ccount);

		fieldSet.clear();
		for (int i = 0; i < ccount; i++) {
			WhereRule where = (WhereRule) whereRules.get(i);
			int type = where.getType();
			
			// Type and level appear as numbers in text, for example "1" for BASE and "3" for
			// ANDOR.
			setValueAt(String.valueOf(where.getType()), i, 0);//type
			setValueAt(String.valueOf(where.getLevel()), i, 1);//level
			
			// ANDOR and SQL rows put their text in Description and clear the other three columns.
			// A type that matches no constant sets only type and level, and its other cells keep
			// what the row held before.
			if (WhereRule.ANDOR == type) {
				setValueAt(where.getKind(), i, 2);//and / or
				setValueAt(null, i, 3);//Op.
				setValueAt(null, i, 4);//Value
				setValueAt(null, i, 5);//D.T.
			} else if (WhereRule.BASE == type) {
				setValueAt(new OriginFieldDescription(where.getTable(), where.getOriginField()), i, 2);//table.field
				setValueAt(where.getOperator(), i, 3);//Op.
				setValueAt(where.getValue(), i, 4);//Value
				setValueAt(DataType.typeToName(where.getDataType()), i, 5);//D.T.
				
				// Only BASE rules are recorded, keyed on the control and the lowercased field, so
				// "Name" and "name" count as the same field.
				fieldSet.add(new MultiKey(where.getTable(), where.getOriginField().toLowerCase()));
			} else if (WhereRule.SQL == type) {
				setValueAt(where.getSql(), i, 2);//sql
				setValueAt(null, i, 3);//Op.
				setValueAt(null, i, 4);//Value
				setValueAt(null, i, 5);//D.T.
			}
		}
	}

	public List getWhereRules() {
		return whereRules;
	}
	
	public boolean isFieldSelected(TableControl table, String fieldName) {
		return fieldSet.contains(new MultiKey(table, fieldName.toLowerCase()));
	}

}

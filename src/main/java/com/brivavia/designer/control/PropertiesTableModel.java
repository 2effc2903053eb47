/*
 * Two-column Name/Value table model backed by a Properties object. rebuildCells copies the
 * properties into rows, and updateProperties writes the edited rows back, replacing all existing
 * entries.
 */
package com.brivavia.designer.control;

import java.util.Iterator;
import java.util.Properties;

import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.ObjectUtils;

public class PropertiesTableModel extends DefaultTableModel {
	private Properties properties;

	public PropertiesTableModel(Properties properties) {
		super();
		this.properties = properties;
		addColumn("Name");
		addColumn("Value");
		rebuildCells();
	}

	public void rebuildCells() {
		// One row per key, in the Properties key iteration order, which is not sorted.
		int ccount = properties.size();
		setRowCount(ccount);

		int i = 0;
		for (Iterator iter = properties.keySet().iterator(); iter.hasNext();) {
			Object key = iter.next();
			setValueAt(key, i, 0);
			setValueAt(properties.get(key), i, 1);
			i++;
		}
	}

	public void updateProperties() {
		// Rows with a null name are dropped, and null values become empty strings. When two rows
		// share a name, the later row wins.
		properties.clear();
		int rowcount = getRowCount();
		for (int i = 0; i < rowcount; i++) {
			Object key = getValueAt(i, 0);
			Object value = getValueAt(i, 1);
			if (key != null) {
				properties.put(key, ObjectUtils.toString(value));
			}
		}
	}
	
	public Properties getProperties() {
		return properties;
	}
}

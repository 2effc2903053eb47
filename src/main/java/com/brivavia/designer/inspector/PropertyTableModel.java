/*
 * Builds the row set of the property table from the view mode. Standard and merged views have one
 * row per property name, and the rotated view has one row per tree node. Callers set the mode
 * before calling rebuildCells.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.rule.ExTableModel;
import com.brivavia.designer.rule.ExTreeNode;
import com.brivavia.dorado.utils.collection.ObjectCollection;

import java.util.List;

public class PropertyTableModel extends ExTableModel {
	private int mode;
	private ObjectCollection allProperties;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public ObjectCollection getAllProperties() {
		return allProperties;
	}

	public void rebuildCells(ObjectCollection allProperties, List nodes) {
		this.allProperties = allProperties;
		
		// Old rows are dropped first, so each call describes only the latest properties and nodes.
		this.setRowCount(0);

		// A mode matching none of the three constants leaves the table with no rows, though
		// allProperties is still stored.
		switch (mode) {
			case Constants.VIEW_MODE_STANDARD:
			case Constants.VIEW_MODE_MERGED: {
				// one row per property name
				int pcount = allProperties.size();
				for (int i = 0; i < pcount; i++) {
					// Row order follows the collection's key order.
					String name = (String) allProperties.getKey(i);
					this.addRow(new Object[] {
							name
					});
				}
				break;
			}

			case Constants.VIEW_MODE_ROTATED: {
				// one row per tree node
				int ncount = nodes.size();
				for (int i = 0; i < ncount; i++) {
					// nodes is read only in this mode, so the other modes accept any list there.
					ExTreeNode node = (ExTreeNode) nodes.get(i);
					this.addRow(new Object[] {
							node
					});
				}
				break;
			}
		}
	}	
}

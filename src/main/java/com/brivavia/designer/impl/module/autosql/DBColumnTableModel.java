/*
 * Read-only table model that lists the name and data type of each column of a database table,
 * fetched through the current project's client. rebuildCells loads the rows and keeps the table
 * and the raw column nodes, so getTable and getColumnNode answer only for the last load and need
 * it to have run.
 */
package com.brivavia.designer.impl.module.autosql;

import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.ClientUtils;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.List;

import javax.swing.table.DefaultTableModel;

public class DBColumnTableModel extends DefaultTableModel {
	private TableControl table;
	private List columnNodes;

	public DBColumnTableModel() {
		addColumn("Field Name");
		addColumn("Type");
	}

	/**
	 * No cell can be edited; rows change only through rebuildCells.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void rebuildCells(XmlNode node, String dataSource, TableControl table) {
		this.table = table;
		DesignerModel dm = DesignerModel.getInstance();
		Client client = dm.getProjectManager().getCurrentProject().getClient();
		// Looks up the columns by the table's origin table name within the given data source; the
		// node list is kept so that callers can read attributes beyond the two shown.
		columnNodes = ClientUtils.getColumns(client, dataSource, table.getOriginTable());
		int ccount = columnNodes.size();
		setRowCount(ccount);
		for (int i = 0; i < ccount; i++) {
			XmlNode columnNode = (XmlNode) columnNodes.get(i);
			setValueAt(columnNode.getAttribute("name"), i, 0);
			setValueAt(columnNode.getAttribute("dataType"), i, 1);
		}
	}

	public TableControl getTable() {
		return table;
	}

	/**
	 * The index is a row index, because rows are filled in the same order as the node list.
	 */
	public XmlNode getColumnNode(int index) {
		return (XmlNode) columnNodes.get(index);
	}
}

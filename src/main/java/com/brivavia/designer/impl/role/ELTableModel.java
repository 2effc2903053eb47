/*
 * One-column table model holding up to 64 el nodes of the selected role, one per row, with empty
 * rows held as null.
 */
package com.brivavia.designer.impl.role;

import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

import javax.swing.table.DefaultTableModel;

//EL表格模型
public class ELTableModel extends DefaultTableModel {
	private final int MAX_EL = 64;
	private boolean editable = true;

	public ELTableModel() {
		addColumn("EL Expressions");
		setRowCount(MAX_EL);
	}

	/**
	 * Rows fill in document order; with a null node every row is cleared and editing is disabled.
	 */
	public void rebuildCells(XmlNode node) {
		editable = (node != null);
		int i = 0;
		if (editable) {
			XmlNode[] elNodes = node.getNodesByXPath("el");
			for (i = 0; i < elNodes.length; i++) {
				XmlNode elNode = elNodes[i];
				setValueAt(elNode, i, 0);
			}
		}
		for (; i < MAX_EL; i++) {
			setValueAt(null, i, 0);
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (!editable) {
			return false;
		}
		// Row 0 is always editable; an empty lower row opens only once the row above holds text,
		// so expressions are entered top down.
		if (rowIndex < 1) {
			return true;
		}
		XmlNode elNode = (XmlNode) getValueAt(rowIndex, columnIndex);
		XmlNode lastElNode = (XmlNode) getValueAt(rowIndex - 1, columnIndex);
		if (elNode == null) {
			return lastElNode != null
					&& StringHelper.isNotEmpty(lastElNode.getContent());
		} else {
			return true;
		}
	}
}

package com.brivavia.designer.rule;

import javax.swing.table.DefaultTableModel;

/**
 * 表格数据模型的基类，可以设为只读
 */
public class ExTableModel extends DefaultTableModel {
	/** 是否只读 */
	private boolean readOnly;

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Every cell is editable unless the model is read-only.
	 */
	public boolean isCellEditable(int row, int column) {
		return !readOnly;
	}
}

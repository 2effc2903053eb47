package com.brivavia.designer.control;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Shared cell editor for read-only columns: it never starts an edit, so editCellAt on such a
 * column only ends the edit in progress.
 */
public class ReadOnlyCellEditorRenderer extends AbstractCellEditor implements
		TableCellEditor {
	private static ReadOnlyCellEditorRenderer instance = new ReadOnlyCellEditorRenderer();

	public static ReadOnlyCellEditorRenderer getInstance() {
		return instance;
	}

	public boolean isCellEditable(EventObject e) {
		return false;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		return null;
	}

	public Object getCellEditorValue() {
		return null;
	}
}

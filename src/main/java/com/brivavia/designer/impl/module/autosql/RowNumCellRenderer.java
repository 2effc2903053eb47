package com.brivavia.designer.impl.module.autosql;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the row number of column 0 centred, in the look of a table header.
 */
class RowNumCellRenderer implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setOpaque(true);
		label.setBackground(table.getTableHeader().getBackground());
		label.setForeground(table.getTableHeader().getForeground());
		label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		label.setText((String) value);
		return label;
	}
}

package com.brivavia.designer.control;

import com.brivavia.dorado.utils.variant.VariantHelper;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a "true"/"false" cell value as a centred check box.
 */
public class CheckBoxCellRenderer implements TableCellRenderer {
	private JCheckBox checkbox = new JCheckBox();

	public CheckBoxCellRenderer() {
		checkbox.setHorizontalAlignment(SwingConstants.CENTER);
		checkbox.setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			checkbox.setBackground(table.getSelectionBackground());
			checkbox.setForeground(table.getSelectionForeground());
		} else {
			checkbox.setBackground(table.getBackground());
			checkbox.setForeground(table.getForeground());
		}
		checkbox.setSelected(VariantHelper.parseBoolean(value));
		return checkbox;
	}
}

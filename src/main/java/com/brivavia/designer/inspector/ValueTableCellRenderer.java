/*
 * Renders property value cells. Each cell gets a new ValueTableRenderer showing the value on one
 * line, with background colours that flag the node's name attribute and required properties
 * according to the XmlRules entry for the cell's node.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.rule.PropertyInfo;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.designer.rule.XmlRules;
import com.brivavia.dorado.utils.StringHelper;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang.StringUtils;

public class ValueTableCellRenderer implements TableCellRenderer {
	private XmlRules xmlRules;

	public ValueTableCellRenderer(XmlRules xmlRules) {
		this.xmlRules = xmlRules;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		ValueTableRenderer renderer = new ValueTableRenderer();

		TableCellValue cellValue = (TableCellValue) value;
		if (cellValue == null) {
			// A null cell value produces no component.
			return null;
		}
		
		PropertyInfo propertyInfo = cellValue.getPropertyInfo();
		// A cell with no property is drawn as an opaque filler with a fixed background and no
		// text.
		if (propertyInfo == null) {
			renderer.setOpaque(true);
			renderer.setBackground(new Color(230, 230, 230));
			return renderer;
		}

		String text = cellValue.toString();
		// Newlines become spaces, so multi-line content fits one row; for example, "a\nb" shows as
		// "a b".
		text = StringUtils.replace(text, "\n", " ");
		renderer.setText(text);

		XmlRule rule = xmlRules.getRule(cellValue.getXmlNode());
		// Without a rule for the node, no background is set. The name-attribute check takes
		// precedence over the required check. Both use the same colour for empty text, so a
		// missing name and a missing required value look alike, but filled values get different
		// colours.
		if (rule != null) {
			if (propertyInfo.getName().equals(rule.getNameAttribute())) {
				renderer.setOpaque(true);
				if (StringHelper.isEmpty(text)) {
					renderer.setBackground(new Color(255, 216, 216));
				} else {
					renderer.setBackground(new Color(252, 252, 165));
				}
			} else
			if (propertyInfo.isRequired()) {
				renderer.setOpaque(true);
				if (StringHelper.isEmpty(text)) {
					renderer.setBackground(new Color(255, 216, 216));
				} else {
					renderer.setBackground(new Color(216, 255, 255));
				}
			}
		}
		return renderer;
	}
}

/*
 * Editable combo box whose text is read and written through its editor rather than the selected
 * item. A null editor item reads back as an empty string.
 */
package com.brivavia.designer.control;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.apache.commons.lang.ObjectUtils;

public class EditableComboBox extends JComboBox {
	private DefaultComboBoxModel comboBoxModel;

	public EditableComboBox() {
		comboBoxModel = new DefaultComboBoxModel();
		setModel(comboBoxModel);
		setEditable(true);
	}

	public void setText(String text) {
		getEditor().setItem(text);
	}

	public String getText() {
		return ObjectUtils.toString(getEditor().getItem());
	}
}

/*
 * Editable combo offering a blank entry, true and false, while still allowing free typing.
 */
package com.brivavia.designer.inspector;

public class BooleanField extends AbstractComboField {
	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
		removeAllItems();
		addItem("");
		addItem("true");
		addItem("false");
	}
}

/*
 * Editable combo filled from the property's options, led by a null entry so the value can be
 * cleared; with no options it stays empty.
 */
package com.brivavia.designer.inspector;

public class ComboField extends AbstractComboField {

	public void initEditor(PropertyInspector inspector) {
		setEditable(true);
		removeAllItems();

		String[] options = propertyInfo.getOptions();
		if (options != null) {
			addItem(null);
			for (int i = 0; i < options.length; i++) {
				addItem(options[i]);
			}
		}
	}
}

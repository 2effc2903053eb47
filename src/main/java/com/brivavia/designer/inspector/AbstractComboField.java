/*
 * Combo-box cell editor for the property inspector that works in two modes. When editable, the
 * value is the text of the editor component and document changes are reported. When not editable,
 * the selected item is the value and selection changes are reported. Loading a cell value
 * suppresses these notifications. isModified compares the current text with the snapshot from
 * editingStarted, and also honours a flag that is raised when a loaded value is missing from the
 * items.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.rule.PropertyInfo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.ObjectUtils;

public abstract class AbstractComboField extends JComboBox implements
		ValueTableEditor, ItemListener, DocumentListener {
	protected PropertyInfo propertyInfo;
	protected TableCellValue tableCellValue;
	private String originValue;
	/**
	 * Raised by refreshValue in non-editable mode when the value is not among the items, and
	 * cleared only by editingStopped; until then isModified reports true.
	 */
	private boolean modified;
	private transient Vector valueTableListeners;

	public PropertyInfo getPropertyInfo() {
		return propertyInfo;
	}

	public void setPropertyInfo(PropertyInfo propertyInfo) {
		this.propertyInfo = propertyInfo;
	}

	public void setTableCellValue(TableCellValue value) {
		tableCellValue = value;
		refreshValue();
	}

	public void refreshValue() {
		if (isEditable()) {
			JTextComponent text = (JTextComponent) getEditor()
					.getEditorComponent();
			//设置值时先取消对Document的侦听，防止setText触发fireDataChanged
			text.getDocument().removeDocumentListener(this);
			text.setText(tableCellValue.toString());
			text.getDocument().addDocumentListener(this);
		} else {
			//设置值时先取消对Combo的侦听，防止setSelectedItem触发fireDataChanged
			removeItemListener(this);
			// For example, a value of "yes" with items "", "true" and "false" gives -1, so the
			// selection stays as it was and the field is flagged as modified instead.
			if (getItemIndex(tableCellValue.getValue()) >= 0) {
				setSelectedItem(tableCellValue.getValue());
			} else {
				modified = true;
			}
			addItemListener(this);
		}
	}

	public TableCellValue getTableCellValue() {
		return tableCellValue;
	}

	public String getTableText() {
		if (isEditable()) {
			JTextComponent text = (JTextComponent) getEditor()
					.getEditorComponent();
			return text.getText();
		} else {
			// The cast assumes the items are strings; with nothing selected the result is null.
			return (String) getSelectedItem();
		}
	}

	public void editingStarted() {
		originValue = getTableText();
	}

	public void editingStopped() {
		modified = false;
	}

	public boolean isModified() {
		// Even when the text equals the snapshot, the flag alone makes this true.
		return modified || !ObjectUtils.equals(originValue, getTableText());
	}

	public synchronized void removeValueTableListener(ValueTableListener l) {
		if (valueTableListeners != null && valueTableListeners.contains(l)) {
			Vector v = (Vector) valueTableListeners.clone();
			v.removeElement(l);
			valueTableListeners = v;
		}
	}

	public synchronized void addValueTableListener(ValueTableListener l) {
		Vector v = (valueTableListeners == null) ? new Vector(2)
				: (Vector) valueTableListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			valueTableListeners = v;
		}
	}

	protected void fireDataChanged(ValueTableEvent e) {
		if (valueTableListeners != null) {
			Vector listeners = valueTableListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ValueTableListener) listeners.elementAt(i)).dataChanged(e);
			}
		}
	}

	/**
	 * Linear search for the first item equal to the argument, with null matching null; returns -1
	 * when no item matches.
	 */
	public int getItemIndex(Object item) {
		int index = -1;
		int icount = getItemCount();
		for (int i = 0; i < icount; i++) {
			if (ObjectUtils.equals(getItemAt(i), item)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private ValueTableEvent event = new ValueTableEvent(this);

	/**
	 * A combo box fires both a deselect and a select item event for one change, so listeners may
	 * be told twice.
	 */
	public void itemStateChanged(ItemEvent e) {
		fireDataChanged(event);
	}

	public void insertUpdate(DocumentEvent e) {
		fireDataChanged(event);
	}

	public void removeUpdate(DocumentEvent e) {
		fireDataChanged(event);
	}

	public void changedUpdate(DocumentEvent e) {
		fireDataChanged(event);
	}
}

/*
 * Implements a single-line text editor for a property cell. It shows the cell's text, records a
 * baseline when editing starts so isModified can compare against it, and reports every document
 * change to registered ValueTableListener objects. Text loaded by the program is kept out of those
 * reports.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.rule.PropertyInfo;

import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.ObjectUtils;

public class TextField extends JTextField implements ValueTableEditor,
		DocumentListener {
	private PropertyInfo propertyInfo;
	private TableCellValue tableCellValue;
	/**
	 * Text captured by editingStarted; isModified compares the current text against it.
	 */
	private String originValue;
	private transient Vector valueTableListeners;

	public PropertyInfo getPropertyInfo() {
		return propertyInfo;
	}

	public void setPropertyInfo(PropertyInfo propertyInfo) {
		this.propertyInfo = propertyInfo;
	}

	public void setTableCellValue(TableCellValue value) {
		this.tableCellValue = value;
		// tableCellValue must be non-null before refreshValue runs.
		refreshValue();
	}

	public void refreshValue() {
		// The document listener is detached while the program sets text, so loading a value sends
		// no dataChanged notification.
		this.getDocument().removeDocumentListener(this);
		setText(tableCellValue.toString());
		this.getDocument().addDocumentListener(this);		
	}
	
	public TableCellValue getTableCellValue() {
		return tableCellValue;
	}

	public String getTableText() {
		return this.getText();
	}

	public void initEditor(PropertyInspector inspector) {
	}

	public void editingStarted() {
		this.originValue = this.getTableText();
	}
	
	public void editingStopped() {
	}
	
	public boolean isModified() {
		// The null-safe comparison treats two nulls as equal. For example, a baseline of "a" with
		// current text "a" is not modified, but "a" with "ab" is.
		return !ObjectUtils.equals(originValue, this.getTableText());
	}

	public synchronized void removeValueTableListener(ValueTableListener l) {
		if ((valueTableListeners != null) && valueTableListeners.contains(l)) {
			// Copy-on-write: removal swaps in a clone, so a dispatch already running keeps its old
			// list.
			Vector v = (Vector) valueTableListeners.clone();
			v.removeElement(l);
			valueTableListeners = v;
		}
	}

	public synchronized void addValueTableListener(ValueTableListener l) {
		Vector v = (valueTableListeners == null) ? new Vector(2)
				: (Vector) valueTableListeners.clone();
		// Duplicates are ignored, so each listener is told once per change.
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
	 * One event object is shared by all notifications. It carries only this field as its source
	 * and no change details.
	 */
	private ValueTableEvent event = new ValueTableEvent(this);
	
	public void insertUpdate(DocumentEvent e) {
		// Inserts, removals and attribute changes all report the same dataChanged event.
		fireDataChanged(event);
	}

	public void removeUpdate(DocumentEvent e) {
		fireDataChanged(event);
	}

	public void changedUpdate(DocumentEvent e) {
		fireDataChanged(event);
	}
}

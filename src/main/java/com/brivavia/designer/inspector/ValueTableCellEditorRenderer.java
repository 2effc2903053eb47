/*
 * Implements the table cell editor for property values. For each edit it creates a fresh editor
 * component chosen from the cell's PropertyInfo, configures it and registers itself as a listener.
 * Any edit then marks the inspector's document unsaved and refreshes the inspector's actions. A
 * ValueTableEditorListener built on the same inspector receives this editor's stop and cancel
 * notifications.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.rule.PropertyInfo;
import com.brivavia.dorado.utils.StringHelper;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ValueTableCellEditorRenderer extends
		AbstractCellEditor implements TableCellEditor, ValueTableListener {
	private ValueTableEditor editor;
	private PropertyInspector inspector;
	private ValueTableEditorListener editorListener;

	public ValueTableCellEditorRenderer(PropertyInspector inspector) {
		this.inspector = inspector;
		this.editorListener = new ValueTableEditorListener(inspector);
		this.addCellEditorListener(editorListener);
	}
	
	public PropertyInspector getInspector() {
		return inspector;
	}

	/**
	 * An explicit editor class name wins and is created by reflection with its no-argument
	 * constructor. Otherwise boolean properties get BooleanField, properties with options get
	 * ComboField, and all others get TextField.
	 */
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {
		TableCellValue cellValue = (TableCellValue) value;
		PropertyInfo propertyInfo = cellValue.getPropertyInfo();
		if (propertyInfo != null) {
			String editorClass = propertyInfo.getEditor();
			if (StringHelper.isEmpty(editorClass)) {
				// getType must be non-null when no editor class is given.
				if (propertyInfo.getType().equals(boolean.class)) {
					editor = new BooleanField();
				} else {
					String[] options = propertyInfo.getOptions();
					if (options != null) {
						editor = new ComboField();
					} else {
						editor = new TextField();
					}
				}
			} else {
				try {
					Class cl = Class.forName(editorClass);
					editor = (ValueTableEditor) cl.newInstance();

				} catch (Exception ex) {
					ExceptionHandler.processException(ex);
					// An editor class that cannot be made gives the cell no editor component.
					editor = null;
					return null;
				}
			}
			
			// Configuration comes before the value is set, so the editor is ready when
			// setTableCellValue loads the value. The listener is added after that load, and
			// editingStarted runs last so the baseline is the loaded text.
			editor.setPropertyInfo(propertyInfo);
			editor.initEditor(inspector);
			editor.setTableCellValue(cellValue);
			editor.addValueTableListener(this);
			editor.editingStarted();

		} else {
			// A cell without a property, such as TableCellValue.nullObject(), gets no editor
			// component.
			editor = null;
		}
		
		return (Component) editor;
	}

	/**
	 * Returns the same TableCellValue object the editor was given, not a copy holding new text.
	 */
	public Object getCellEditorValue() {
		if (editor != null) {
			return editor.getTableCellValue();
		} else {
			return null;
		}
	}
	
	/**
	 * Requires a current editor; with none this call and getText fail.
	 */
	public boolean isModified() {
		return editor.isModified();
	}
	
	public String getText() {
		return editor.getTableText();
	}
	
	public void refreshEditorValue() {
		if (editor != null) {
			// The baseline is recorded before the value is reloaded.
			editor.editingStarted();
			editor.refreshValue();
		}
	}

	public void dataChanged(ValueTableEvent e) {
		// Any change marks the document unsaved through its operation history.
		inspector.getDocument().getOperationHistory().setForceUnsaved(true);
		inspector.refreshActions();
	}
}

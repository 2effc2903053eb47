/*
 * Contract for an editor of one value-table cell: it is bound to an inspector, holds a property
 * and a cell value, reports its text and modified state, and notifies value-table listeners.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.rule.PropertyInfo;

public interface ValueTableEditor
{
	void initEditor(PropertyInspector inspector);
	
	PropertyInfo getPropertyInfo();
	
	void setPropertyInfo(PropertyInfo propertyInfo);
	
	void setTableCellValue(TableCellValue value); 
	
	void refreshValue(); 
	
	public TableCellValue getTableCellValue();
	
	String getTableText();
	
	void editingStarted();
	
	void editingStopped();
	
	boolean isModified();
	
    public void removeValueTableListener(ValueTableListener listener);
    
    public void addValueTableListener(ValueTableListener listener);
}

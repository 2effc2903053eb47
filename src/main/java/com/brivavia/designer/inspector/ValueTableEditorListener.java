/*
 * Listens for cell-editor stops and writes the edited text back through the inspector to every XML
 * node behind the cell, then refreshes the inspector. Cancelled edits change nothing.
 */
package com.brivavia.designer.inspector;

import com.brivavia.dorado.utils.xml.XmlNode;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class ValueTableEditorListener implements CellEditorListener
{
    private PropertyInspector inspector;

    public ValueTableEditorListener(PropertyInspector inspector)
    {
        this.inspector = inspector;
    }

    public PropertyInspector getPropertyInspector()
    {
        return inspector;
    }
    
    public void editingStopped(ChangeEvent e)
    {
    	// The event source is cast to ValueTableCellEditorRenderer, so this listener works only
    	// with editors of that type.
    	ValueTableCellEditorRenderer renderer = (ValueTableCellEditorRenderer) e.getSource();
        TableCellValue cellValue = (TableCellValue) renderer.getCellEditorValue();
        if (cellValue != null)
        {
            String value = renderer.getText();
            // Unmodified edits are skipped, so opening and closing a cell neither queues an
            // operation nor triggers a refresh.
            if (renderer.isModified())
            {
				XmlNode[] nodes = cellValue.getXmlNodes();
				String name = cellValue.getPropertyInfo().getName();
                
				inspector.beginOperationQueue();
				inspector.setNodeProperty(nodes, name, value);
				inspector.endOperationQueue();

				inspector.refreshAll();
            }
        }
    }

	public void editingCanceled(ChangeEvent e)
	{
	}

}

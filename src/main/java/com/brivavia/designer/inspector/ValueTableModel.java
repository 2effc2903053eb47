/*
 * Fills the inspector's value table with one TableCellValue per property and node, laid out by the
 * current mode. rebuildCells stores the property collection and dispatches on mode: standard mode
 * puts nodes in columns and properties in rows, rotated mode swaps them, and merged mode collapses
 * all nodes into one column. The model keeps its own TableColumnModel, and preferred widths are
 * reset only when the columns really change. Every cell gets the model's document.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.model.Document;
import com.brivavia.designer.rule.ExTableModel;
import com.brivavia.designer.rule.ExTreeNode;
import com.brivavia.designer.rule.PropertyInfo;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ValueTableModel extends ExTableModel
{
	private TableColumnModel columnModel;
	/**
	 * Chooses the layout in rebuildCells; a value other than the three view-mode constants only
	 * stores the properties and leaves the table as it was.
	 */
	private int mode;
	private Document document;
	/**
	 * Property collection from the last rebuildCells, keyed by property name; the layouts read
	 * names by index through getKey.
	 */
	private ObjectCollection allProperties;
			
	private final static int PREFERRED_COLUMN_WIDTH = 150;

	public ValueTableModel(Document document)
	{
		this.document = document;
		columnModel = new DefaultTableColumnModel();
	}
	
	public int getMode()
	{
		return mode;
	}
	
	public void setMode(int mode)
	{
		this.mode = mode;
	}
	
	public ObjectCollection getAllProperties()
	{
		return allProperties;
	}
	
	public void rebuildCells(ObjectCollection allProperties, List<ExTreeNode> nodes)
	{
		this.allProperties = allProperties;
		
		switch (mode)
		{
		case Constants.VIEW_MODE_STANDARD:
			rebuildStandardCells(allProperties, nodes);
			break;
		case Constants.VIEW_MODE_ROTATED:
			rebuildRotatedCells(allProperties, nodes);
			break;
		case Constants.VIEW_MODE_MERGED:
			rebuildMergedCells(allProperties, nodes);
			break;
		}
	}

    @SuppressWarnings("unchecked")
	private void setPreferredColumnWidth() {
    	int ccount = columnModel.getColumnCount();
    	for (int i = 0; i < ccount; i++) {
			TableColumn column = columnModel.getColumn(i);
			column.setPreferredWidth(PREFERRED_COLUMN_WIDTH);
    	}
    }
	
	@SuppressWarnings("unchecked")
	private void rebuildStandardCells(ObjectCollection allProperties,
		List<ExTreeNode> nodes)
	{
		int ncount = nodes.size();
		
		boolean needsRefresh = false;
		
		// Columns are kept only when the count matches and each header is the very same node
		// object, because the compare is by reference.
		if (getColumnCount() == ncount)
		{
			for (int i = 0; i < ncount; i++)
			{
				ExTreeNode node = nodes.get(i);
				TableColumn column = columnModel.getColumn(i);
				if (node != column.getHeaderValue()) {
	        		needsRefresh = true;
	        	}
			}
		}
		else
		{
			needsRefresh = true;
		}
		
		if (needsRefresh) {
			setColumnCount(ncount);
			setPreferredColumnWidth();
		}
		setRowCount(allProperties.size());

		for (int i = 0; i < ncount; i++)
		{
			ExTreeNode node = nodes.get(i);
			TableColumn column =  columnModel.getColumn(i);
			column.setHeaderValue(node);
		}

		// Cell (row j, column i) holds property j of node i. For example, 3 nodes and 5 properties
		// give a 5x3 table.
		for (int i = 0; i < ncount; i++)
		{
			ExTreeNode node = nodes.get(i);
			int pcount = allProperties.size();
			for (int j = 0; j < pcount; j++)
			{
				String name = (String) allProperties.getKey(j);
				TableCellValue value = createTableCellValue(name, node, new XmlNode[]{node.getNode()});
				setValueAt(value, j, i);				
			}
		}
	}

    /**
     * Transpose of the standard layout: one column per property name and one row per node, so cell
     * (row j, column i) is property i of node j.
     */
    @SuppressWarnings("unchecked")
	private void rebuildRotatedCells(ObjectCollection allProperties,
		List<ExTreeNode> nodes)
	{
    	int pcount = allProperties.size();
    	
    	boolean needsRefresh = false;
    	
    	if (getColumnCount() == pcount) {
	    	for (int i = 0; i < pcount; i++) {
	    		String name = (String)allProperties.getKey(i);
	    		TableColumn column = columnModel.getColumn(i);
	        	if (name != column.getHeaderValue()) {
	        		needsRefresh = true;
	        	}
	    	}
    	}
    	else {
    		needsRefresh = true;
    	}
    	
    	if (needsRefresh) {
    		setColumnCount(pcount);
    		setPreferredColumnWidth();
    	}
    	
    	setRowCount(nodes.size());

		for (int i = 0; i < pcount; i++)
		{
			String name = (String) allProperties.getKey(i);
			TableColumn column =  columnModel.getColumn(i);
			column.setHeaderValue(name);
		}

        for (int i = 0; i < pcount; i++) {
			String name = (String) allProperties.getKey(i);
			int ncount = nodes.size();
			for (int j = 0; j < ncount; j++) {
				ExTreeNode node = nodes.get(j);
				TableCellValue value = createTableCellValue(name, node, new XmlNode[]{node.getNode()});
				setValueAt(value, j, i);
        	}
        }
	}
	
	@SuppressWarnings("unchecked")
	private void rebuildMergedCells(ObjectCollection allProperties,
		List<ExTreeNode> nodes)
	{
		setRowCount(allProperties.size());
		setColumnCount(0);
		
		addColumn("Object(" + nodes.size() + ")");

		int pcount = allProperties.size();
		for (int i = 0; i < pcount; i++) {
			String name = (String) allProperties.getKey(i);
			boolean supportsMerged = true;
			
			String sharedValue = null;
			int ncount = nodes.size();
			if (ncount > 0) {
				for (int j = 0; j < ncount; j++)
				{
					ExTreeNode node = nodes.get(j);
					XmlRule rule = node.getRule();
					PropertyInfo propertyInfo = (PropertyInfo) rule.getAllProperties().get(name);
					
					// A single node whose rule lacks the property drops the whole row to the
					// null-object cell; an empty node list does the same.
					if (propertyInfo == null)
					{
						supportsMerged = false;
						break;
					}

					XmlNode elmt = node.getNode();
					String value = "";
					if (propertyInfo.isUseContent())
					{
						value = elmt.getChildContentString(name);
					}
					else
					{
						value = elmt.getAttributeString(name);
					}
					
					if (sharedValue == null)
					{
						sharedValue = value;
					}
					else
					{
						if (!value.equals(sharedValue))
						{
							sharedValue = "";
						}
					}
				}
			}
			else {
				supportsMerged = false;
			}
			
			TableCellValue value;
			if (supportsMerged) {
				// The merged cell holds every node's XmlNode but takes its property info from the
				// first node's rule, so one edit writes to all of them.
				XmlNode[] elmts = new XmlNode[ncount];
				for (int j = 0; j < ncount; j++) {
					ExTreeNode node = nodes.get(j);
					elmts[j] = node.getNode();
				}
				value = createTableCellValue(name, nodes.get(0), elmts);
			}
			else {
				value = TableCellValue.nullObject();
			}
			setValueAt(value, i, 0);
		}
	}
	
	public TableColumnModel getColumnModel()
	{
		return columnModel;
	}
	
	/**
	 * Looks the name up in this node's own rule, so one property name can give a real cell for one
	 * node and the null-object cell for another.
	 */
	private TableCellValue createTableCellValue(String name, ExTreeNode node, XmlNode[] elmts)
	{
		ObjectCollection properties = node.getRule().getAllProperties();
		PropertyInfo propertyInfo = (PropertyInfo) properties.get(name);
		
		TableCellValue value;
		if (propertyInfo != null)
		{
			value = new TableCellValue(elmts, propertyInfo);
		}
		else
		{
			value = TableCellValue.nullObject();
		}
        value.setDocument(document);
		
		return value;
	}
}

/*
 * Read-only single-column table model with one EventInfo row per event the rule defines.
 * rebuildCells clears all rows, indexes the node's Events/Event children by name, then pairs each
 * rule event with its matching child node, or with null when none matches.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.rule.Event;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.util.Hashtable;

import javax.swing.table.DefaultTableModel;

public class EventTableModel extends DefaultTableModel {

	public EventTableModel() {
		super();
		addColumn("Event");
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void rebuildCells(XmlNode node, XmlRule rule) {
		setRowCount(0);

		Hashtable map = new Hashtable();
		XmlNode[] eventNodes = node.getNodesByXPath("Events/Event");
		for (int i = 0; i< eventNodes.length; ++i) {
			XmlNode eventNode = eventNodes[i];
			// A duplicate name keeps the last node, and Hashtable rejects a null name with an
			// exception.
			map.put(eventNode.getAttributeString("name"), eventNode);
		}

		ObjectCollection events = rule.getEvents();
		int size = events.size();
		for(int i = 0; i < size; ++i) {
			Event event = (Event)events.get(i);
			EventInfo info = new EventInfo(event,
					(XmlNode)map.get(event.getName()));
			addRow(new Object[]{info});
		}
	}
}

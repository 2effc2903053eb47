/*
 * Draws one table of a join tree as a label showing its alias and, when it differs, its origin
 * table. Each control keeps a list of joined child controls and a link to its source control.
 * addJoin links a child and reports it to this control's listeners. removeFromParent detaches a
 * control after first detaching all of its descendants. setActive switches between two shared
 * colour sets and notifies listeners only when a control becomes active.
 */
package com.brivavia.designer.impl.module.autosql;

import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class TableControl extends JLabel {

	/**
	 * Shared by all instances: the inactive set is a light grey fill, black text and a grey
	 * border; the active set is a blue fill, white text and a blue border.
	 */
	private static Color INACTIVE_BGCOLOR = new Color(235, 235, 235);
	private static Color ACTIVE_BGCOLOR = new Color(80, 80, 255);
	private static Color INACTIVE_FGCOLOR = new Color(0, 0, 0);
	private static Color ACTIVE_FGCOLOR = new Color(255, 255, 255);
	private static Border INACTIVE_BORDER = BorderFactory.createLineBorder(Color.gray, 2);
	private static Border ACTIVE_BORDER = BorderFactory.createLineBorder(Color.blue, 2);


	private XmlNode node;
	
	private String alias;

	private String originTable;

	private String keyFields;

	private String sourceTable;

	private String sourceKeyFields;

	/**
	 * Parent in the join tree; set by the parent's addJoin, cleared by its removeJoin, and null
	 * for a control never joined.
	 */
	private TableControl sourceTableControl;

	/**
	 * Child controls in the order they were added; joinTables() returns this same Vector, not a
	 * copy.
	 */
	private List joinTables = new Vector();

	private int subChartWidth;

	private Rectangle realBounds;
	private int totalWidth;
	
	
	public TableControl() {
		setOpaque(true);
		setRequestFocusEnabled(true);
		setHorizontalAlignment(JLabel.CENTER);
		setHorizontalTextPosition(JLabel.CENTER);

		setActive(false);
	}
	
	public TableControl(XmlNode node) {
		this();
		setNode(node);
	}
	
	/**
	 * Only activation notifies listeners, through selectionChanged with this control as the
	 * source; setting a control inactive restores the inactive look and fires no event.
	 */
	public void setActive(boolean active) {
		if (active) {
			setBackground(ACTIVE_BGCOLOR);
			setForeground(ACTIVE_FGCOLOR);
			setBorder(ACTIVE_BORDER);
			fireSelectionChanged(new JoinTableEvent(this));
		} else {
			setBackground(INACTIVE_BGCOLOR);
			setForeground(INACTIVE_FGCOLOR);
			setBorder(INACTIVE_BORDER);
		}
	}
	
	public XmlNode getNode() {
		return node;
	}
	
	/**
	 * A null node is stored but leaves every text field as it was. setAlias runs before
	 * setOriginTable, so the alias fallback for originTable is replaced right after by the node's
	 * originTable value.
	 */
	public void setNode(XmlNode node) {
		this.node = node;
		if (node != null) {
			setAlias(node.getAttributeString("name"));
			setOriginTable(node.getAttributeString("originTable"));
			setKeyFields(node.getAttributeString("keyFields"));
			setSourceTable(node.getAttributeString("sourceTable"));
			setSourceKeyFields(node.getAttributeString("sourceKeyFields"));
		}
	}

	public String getAlias() {
		return alias;
	}

	/**
	 * Example: alias "o" with originTable "orders" shows "o [orders]"; alias "orders" with the
	 * same origin shows just "orders"; a null alias shows "[undefined]" whatever the origin.
	 */
	private void populateText() {
		if (alias != null) {
			if (alias.equals(originTable)) {
				setText(alias);
			} else {
				setText(new StringBuffer().append(alias).append(" [").append(originTable).append("]").toString());
			}
		} else {
			setText("[undefined]");
		}
	}

	/**
	 * originTable takes the alias only while it is still null, so setAlias("orders") on a fresh
	 * control sets both to "orders" and the label to "orders".
	 */
	public void setAlias(String alias) {
		this.alias = alias;
		if (originTable == null) {
			originTable = alias;
		}
		populateText();
	}

	public String getOriginTable() {
		return originTable;
	}

	public void setOriginTable(String originTable) {
		this.originTable = originTable;
		populateText();
	}

	public String getKeyFields() {
		return keyFields;
	}

	public void setKeyFields(String keyFields) {
		this.keyFields = keyFields;
	}

	public String getSourceTable() {
		return sourceTable;
	}

	public void setSourceTable(String sourceTable) {
		this.sourceTable = sourceTable;
	}

	public String getSourceKeyFields() {
		return sourceKeyFields;
	}

	public void setSourceKeyFields(String sourceKeyFields) {
		this.sourceKeyFields = sourceKeyFields;
	}

	/**
	 * The added event goes to this parent's listeners with the child as its source, whereas
	 * removeFromParent fires the removed event on the child's own listeners.
	 */
	public void addJoin(TableControl table) {
		joinTables.add(table);
		table.setSourceTableControl(this);

		fireJoinTableAdded(new JoinTableEvent(table));
	}

	// Removes the given join table together with all of its own joins.
	protected void removeJoin(TableControl table) {
		// copy, since each child removes itself from the table's join list
		List joins = new Vector(table.joinTables());
		for (int i = 0, count = joins.size(); i < count; i++) {
			TableControl joinTable = (TableControl) joins.get(i);
			joinTable.removeFromParent();
		}
		// Descendants are already gone by this point: each removeFromParent above recursed through
		// table.removeJoin, so in a chain A-B-C, C leaves B before B leaves A. No event is fired
		// here for table itself; removeFromParent fires it after this returns.
		joinTables.remove(table);
		table.setSourceTableControl(null);
	}

	/**
	 * A control with no source is not detached and keeps its children, but the removed event is
	 * still fired.
	 */
	public void removeFromParent() {
		if (sourceTableControl != null) {
			sourceTableControl.removeJoin(this);
		}
		
		fireJoinTableRemoved(new JoinTableEvent(this));
	}

	public List joinTables() {
		return joinTables;
	}
	
	public TableControl getSourceTableControl() {
		return sourceTableControl;
	}
	void setSourceTableControl(TableControl sourceTableControl) {
		this.sourceTableControl = sourceTableControl;
	}

	public Rectangle getRealBounds() {
		return realBounds;
	}

	public void setRealBounds(Rectangle realBounds) {
		this.realBounds = realBounds;
	}

	public int getSubChartWidth() {
		return subChartWidth;
	}

	public void setSubChartWidth(int subChartWidth) {
		this.subChartWidth = subChartWidth;
	}
	
	public int getTotalWidth() {
		return totalWidth;
	}
	
	public void setTotalWidth(int totalWidth) {
		this.totalWidth = totalWidth;
	}
	
/**
 * Copy-on-write: add and remove replace this Vector rather than change it, so a fire loop that has
 * read the reference is unaffected by listener changes made during dispatch. Being transient, it
 * is null after deserialization, which means no listeners.
 */
private transient Vector joinTableListeners;

	/**
	 * Removes an {@code JoinTableListener}.
	 * 
	 * @param l
	 *            the JoinTableListener to remove
	 */
	public synchronized void removeJoinTableListener(JoinTableListener l) {

		if (joinTableListeners != null && joinTableListeners.contains(l)) {
			Vector v = (Vector) joinTableListeners.clone();
			v.removeElement(l);
			joinTableListeners = v;
		}
	}


	/**
	 * Adds an {@code JoinTableListener}.
	 * 
	 * @param l
	 *            the JoinTableListener to be added
	 */
	public synchronized void addJoinTableListener(JoinTableListener l) {
		// If the listener is already present, the field stays unchanged and the copy is dropped,
		// so each listener is called once per event.
		Vector v = joinTableListeners == null ? new Vector(2)
				: (Vector) joinTableListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			joinTableListeners = v;
		}
	}
	
	
	/**
	 * Reports when a joinTable has been added.
	 */
	protected void fireJoinTableAdded(JoinTableEvent e) {
		if (joinTableListeners != null) {
			Vector listeners = joinTableListeners;
			for (int i = 0, count = listeners.size(); i < count; i++) {
				((JoinTableListener) listeners.elementAt(i)).joinTableAdded(e);
			}
		}
	}
	
	/**
	 * Reports when a joinTable has been removed.
	 */
	protected void fireJoinTableRemoved(JoinTableEvent e) {
		if (joinTableListeners != null) {
			Vector listeners = joinTableListeners;
			for (int i = 0, count = listeners.size(); i < count; i++) {
				((JoinTableListener) listeners.elementAt(i)).joinTableRemoved(e);
			}
		}
	}
	
	/**
	 * Reports if a joinTable has changed selection.
	 */
	protected void fireSelectionChanged(JoinTableEvent e) {
		if (joinTableListeners != null) {
			Vector listeners = joinTableListeners;
			for (int i = 0, count = listeners.size(); i < count; i++) {
				((JoinTableListener) listeners.elementAt(i)).selectionChanged(e);
			}
		}
	}

}

/*
 * Tags an XML node as root, controller or action for the action tree in ActionPathDialog.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.dorado.utils.xml.XmlNode;

class ActionTreeObject {
	public static final int ROOT = 1;
	public static final int CONTROLLER = 2;
	public static final int ACTION = 3;

	private int type;
	private XmlNode node;
	
	public ActionTreeObject(int type, XmlNode node) {
		this.type = type;
		this.node = node;
	}

	public int getType() {
		return type;
	}
	
	public XmlNode getNode() {
		return node;
	}
	
	/**
	 * JTree shows this name, and the dialog builds paths from it.
	 */
	public String toString() {
		return node.getAttribute("name");
	}
}

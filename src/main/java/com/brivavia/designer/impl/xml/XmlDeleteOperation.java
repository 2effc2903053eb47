/*
 * Undoable removal of a node from its parent. The parent is captured when the operation is
 * created, while the node is still attached, so undo can reinsert it at the position the deletion
 * reported.
 */
package com.brivavia.designer.impl.xml;

import com.brivavia.designer.model.AbstractOperation;
import com.brivavia.designer.utils.XmlUtils;
import com.brivavia.dorado.utils.xml.XmlNode;

public class XmlDeleteOperation extends AbstractOperation {
	private XmlNode parentNode;
	private XmlNode deletedNode;
	private int index;

	private XmlDeleteOperation(XmlNode deletedNode) {
		this.parentNode = deletedNode.getParent();
		this.deletedNode = deletedNode;
		// Stays -1 until redo runs, so undo is only meaningful after a redo has stored the
		// position returned by deleteXmlNode.
		this.index = -1;
	} 

	public static XmlDeleteOperation getInstance(XmlNode deletedNode) {
		return new XmlDeleteOperation(deletedNode);
	}

	public void redo() {
		index = XmlUtils.deleteXmlNode(parentNode,deletedNode);
	}

	public void undo() {
		XmlUtils.insertXmlNode(parentNode,deletedNode,index);
	}
}

/*
 * Tree node for view documents that keeps ExTreeNode's behaviour, pairing an XML node with its
 * rule unchanged.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.rule.ExTreeNode;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.dorado.utils.xml.XmlNode;

public class ViewTreeNode extends ExTreeNode {

	public ViewTreeNode(XmlNode xmlNode, XmlRule rule) {
		super(xmlNode, rule);
	}
}

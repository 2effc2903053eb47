/*
 * Tree node for mapping documents that pairs an XML node with its rule, passing both straight to
 * ExTreeNode.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.rule.ExTreeNode;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.dorado.utils.xml.XmlNode;

public class MappingTreeNode extends ExTreeNode {

	public MappingTreeNode(XmlNode xmlNode, XmlRule xmlRule) {
		super(xmlNode, xmlRule);
	}

}

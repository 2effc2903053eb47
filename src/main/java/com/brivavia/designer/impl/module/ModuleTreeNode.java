/*
 * An ExTreeNode subclass whose constructor only hands the XML node and its rule to the parent.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.rule.ExTreeNode;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.dorado.utils.xml.XmlNode;

public class ModuleTreeNode extends ExTreeNode {

	public ModuleTreeNode(XmlNode node, XmlRule xmlRule) {
		super(node, xmlRule);
	}

}

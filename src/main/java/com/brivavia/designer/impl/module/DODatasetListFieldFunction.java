/*
 * Lists dataset fields as its parent does, but first strips NestedDatasets from the cloned request
 * node.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.dorado.utils.xml.XmlNode;

public class DODatasetListFieldFunction extends DatasetListFieldFunction {

	protected void prepareDatasetNode(XmlNode node) {
		node.removeChild("NestedDatasets");
	}

}

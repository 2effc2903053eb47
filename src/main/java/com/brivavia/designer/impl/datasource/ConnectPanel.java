/*
 * Contract for connection-settings panels bound to a nested XML editor, which clear, load from and
 * save to XmlNode elements.
 */
package com.brivavia.designer.impl.datasource;

import com.brivavia.designer.impl.xml.NestedXmlBasedDocumentEditor;
import com.brivavia.dorado.utils.xml.XmlNode;

public interface ConnectPanel {
	public NestedXmlBasedDocumentEditor getEditor();

	public void setEditor(NestedXmlBasedDocumentEditor editor);

	public void clear();

	public void load(XmlNode node);

	public void save(XmlNode saveNode);
}

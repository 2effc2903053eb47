/*
 * Supplies CustomXmlDocumentEditor's tabs: first a property inspector driven by the subclass's
 * XmlRules, which is opened initially, then the XML source editor. createNestedEditors runs inside
 * the superclass constructor, so getXmlRules is called before subclass fields are initialized.
 */
package com.brivavia.designer.impl.xml;

import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.rule.XmlRules;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractXmlDocumentEditor extends CustomXmlDocumentEditor {
	public AbstractXmlDocumentEditor(Document document) {
		super(document);
	}
	
	protected abstract XmlRules getXmlRules();
	
	protected List createNestedEditors(){
		List list = new ArrayList();
		list.add(new PropertyInspector(this, document, getXmlRules()));
		list.add(new NestedXmlSourceEditor(this, document));
		return list;
	}
}

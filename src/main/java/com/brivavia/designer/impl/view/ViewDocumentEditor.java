/*
 * XML document editor for view files that takes its rules from RulesManager under the key view.
 * createNestedEditors returns three nested editors in order: a property inspector, an events
 * inspector and an XML source editor. Each is bound to this editor and the same document.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.impl.xml.AbstractXmlDocumentEditor;
import com.brivavia.designer.impl.xml.NestedXmlSourceEditor;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.rule.RulesManager;
import com.brivavia.designer.rule.XmlRules;

import java.util.ArrayList;
import java.util.List;

/**
 * view配置文件的Editor
 */
public class ViewDocumentEditor extends AbstractXmlDocumentEditor {

	public ViewDocumentEditor(Document document) {
		super(document);
	}

	protected XmlRules getXmlRules() {
		return RulesManager.getXmlRules("view");
	}

	protected List createNestedEditors() {
		List list = new ArrayList();

		// 设计属性页签
		list.add(new ViewModelPropertyInspector(this, document, getXmlRules()));

		// 事件脚本页签
		list.add(new EventsInspector(this, document, getXmlRules()));
		
		// 源码
		list.add(new NestedXmlSourceEditor(this,document));

		return list;
	}
}

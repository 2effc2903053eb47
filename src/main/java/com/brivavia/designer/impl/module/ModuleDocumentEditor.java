/*
 * An XML document editor that differs from its base only in the rule set it uses, the one
 * RulesManager holds under the key "module".
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.impl.xml.AbstractXmlDocumentEditor;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.rule.RulesManager;
import com.brivavia.designer.rule.XmlRules;

public class ModuleDocumentEditor extends AbstractXmlDocumentEditor {

	public ModuleDocumentEditor(Document document) {
		super(document);
	}

	protected XmlRules getXmlRules() {
		return RulesManager.getXmlRules("module");
	}
}

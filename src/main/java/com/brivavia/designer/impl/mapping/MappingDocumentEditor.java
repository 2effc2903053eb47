/*
 * An XML document editor for mapping documents; its only specialisation is that its rules come
 * from the rules manager under the key mapping.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.impl.xml.AbstractXmlDocumentEditor;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.rule.RulesManager;
import com.brivavia.designer.rule.XmlRules;

public class MappingDocumentEditor extends AbstractXmlDocumentEditor {

    public MappingDocumentEditor(Document document) {
        super(document);
    }

    @Override
    protected XmlRules getXmlRules() {
        return RulesManager.getXmlRules("mapping");
    }
}

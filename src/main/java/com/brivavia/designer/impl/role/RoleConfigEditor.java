/*
 * Editor for role configuration XML documents that gives two nested editors over the same
 * document, a role configuration view and the XML source view, each built with this editor as
 * parent.
 */
package com.brivavia.designer.impl.role;

import com.brivavia.designer.impl.xml.CustomXmlDocumentEditor;
import com.brivavia.designer.impl.xml.NestedXmlSourceEditor;
import com.brivavia.designer.model.Document;

import java.util.ArrayList;
import java.util.List;

public class RoleConfigEditor extends CustomXmlDocumentEditor {
    public RoleConfigEditor(Document document) {
        super(document);
    }

    protected List createNestedEditors() {
        List list = new ArrayList();
        list.add(new NestedRoleConfigEditor(this, document));
        list.add(new NestedXmlSourceEditor(this, document));
        return list;
    }
}

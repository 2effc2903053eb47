/*
 * Edits properties files in the shared text editor panel, highlighting them with a properties
 * token marker.
 */
package com.brivavia.designer.impl;

import com.brivavia.designer.model.Document;
import com.brivavia.syntax.tokenmarker.PropsTokenMarker;
import com.brivavia.syntax.tokenmarker.TokenMarker;

public class PropertiesDocumentEditor extends AbstractTextDocumentEditor {
    public PropertiesDocumentEditor(Document document) {
        super(document);
    }

    /**
     * Called once from the base constructor, so each editor gets its own marker.
     */
    protected TokenMarker getTokenMarker(){
        return new PropsTokenMarker();
    }
}

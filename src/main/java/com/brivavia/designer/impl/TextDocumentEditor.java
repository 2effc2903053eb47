/*
 * Edits plain text with no syntax highlighting, because its token marker is null.
 */
package com.brivavia.designer.impl;

import com.brivavia.designer.model.Document;
import com.brivavia.syntax.tokenmarker.TokenMarker;

/*
 * 类描述：Text文档编辑器
 */
public class TextDocumentEditor extends AbstractTextDocumentEditor {
    public TextDocumentEditor(Document document) {
        super(document);
    }

    protected TokenMarker getTokenMarker(){
        return null;
    }
}

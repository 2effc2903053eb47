/*
 * Keeps a Swing text model for a project document and ties loading and saving to the operation
 * history. Subclasses do the file I/O in doLoadContent and doSaveContent. After a load the history
 * is cleared; after a save a save point is set and observers are notified.
 */
package com.brivavia.designer.impl;

import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;

public abstract class AbstractTextDocument extends Document {
    private javax.swing.text.Document content;

    public AbstractTextDocument(Project project, FileInfo fileInfo) {
        super(project, fileInfo);
    }

    public javax.swing.text.Document getContent() {
        return content;
    }

    public void setContent(javax.swing.text.Document content) {
        this.content = content;
        this.operationHistory.clear(!this.operationHistory.atSavePoint());
        this.setChanged();
    }

    @Override
    protected void doLoad() throws Exception {
        doLoadContent();
        this.operationHistory.clear(!this.operationHistory.atSavePoint());
        this.setChanged();
    }

    @Override
    protected void doSave() throws Exception {
        doSaveContent();
        // The save point is set only after doSaveContent returns, so a write that throws leaves
        // the previous save point in place.
        this.operationHistory.setSavePoint();
        this.setChanged();
        this.notifyObservers();
    }

    protected abstract void doLoadContent() throws Exception;

    protected abstract void doSaveContent() throws Exception;
}

/*
 * Event naming the document editor selected in WorkSpacePanel's tab pane. The editor is set after
 * construction and stays null until setDocumentEditor is called.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.editor.DocumentEditor;

import java.util.EventObject;

public class WorkSpaceEvent extends EventObject {
  private DocumentEditor documentEditor;
  public WorkSpaceEvent(Object source) {
    super(source);
  }

  public DocumentEditor getDocumentEditor() {
    return documentEditor;
  }

  public void setDocumentEditor(DocumentEditor documentEditor) {
    this.documentEditor = documentEditor;
  }
}

/*
 * Base for editor actions that holds the editor receiving their events; setAdaptee lets one action
 * instance serve a different editor.
 */
package com.brivavia.designer.editor;

import com.brivavia.designer.action.ExAction;

public abstract class DocumentAction extends ExAction {

	protected DocumentEditor adaptee;
	
	public DocumentAction(DocumentEditor adaptee) {
		this.adaptee = adaptee;
	}
	
	public void setAdaptee(DocumentEditor adaptee) {
		this.adaptee = adaptee;
	}

}

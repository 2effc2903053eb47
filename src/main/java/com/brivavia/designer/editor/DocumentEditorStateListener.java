/*
 * Callback run by DocumentEditor.fireStateChanged, which refreshActions calls before updating
 * action states.
 */
package com.brivavia.designer.editor;

import java.util.EventListener;

public interface DocumentEditorStateListener extends EventListener {

	public void stateChanged(DocumentEditor editor);
	
}

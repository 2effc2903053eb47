/*
 * Button-field editor that edits text in a new modal TextAreaDialog owned by the main frame.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.Application;

public class TextAreaField extends AbstractButtonField {

	public String doButtonClick(PropertyInspector inspector, String text) {
		TextAreaDialog dlg = new TextAreaDialog(Application.getMainFrame());
		// Returns null on cancel.
		return dlg.showDialog(text);
	}

	public void initEditor(PropertyInspector inspector) {
	}
}

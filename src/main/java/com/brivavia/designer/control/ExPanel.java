/*
 * Base panel for editors. Subclasses assign the protected action fields and implement the matching
 * handlers for save, undo, redo, copy, cut, paste and help. Callers fetch the actions through the
 * getters.
 */
package com.brivavia.designer.control;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPanel;

public abstract class ExPanel extends JPanel {
	protected Action saveAction;
	protected Action undoAction;
	protected Action redoAction;
	protected Action copyAction;
	protected Action cutAction;
	protected Action pasteAction;
	protected Action helpAction;

	/**
	 * Each action getter returns null until a subclass assigns its field.
	 */
	public Action getSaveAction() {
		return saveAction;
	}

	public Action getUndoAction() {
		return undoAction;
	}

	public Action getRedoAction() {
		return redoAction;
	}

	public Action getCopyAction() {
		return copyAction;
	}

	public Action getCutAction() {
		return cutAction;
	}

	public Action getPasteAction() {
		return pasteAction;
	}

	public Action getHelpAction() {
		return helpAction;
	}

	/**
	 * Both child maps default to null; subclasses can override them to supply their own bindings.
	 */
	public InputMap getChildInputMap() {
		return null;
	}

	public ActionMap getChildActionMap() {
		return null;
	}

	public abstract void saveActionPerformed(ActionEvent event);

	public abstract void undoActionPerformed(ActionEvent event);

	public abstract void redoActionPerformed(ActionEvent event);

	public abstract void copyActionPerformed(ActionEvent event);

	public abstract void cutActionPerformed(ActionEvent event);

	public abstract void pasteActionPerformed(ActionEvent event);

	public abstract void helpActionPerformed(ActionEvent event);
}

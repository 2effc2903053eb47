/*
 * Action for one configured Function: the function's text and icon become the action's name and
 * small icon. Performing it passes both the event and that function to the inspector's
 * dynamic-action handler.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.editor.DocumentAction;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.designer.rule.Function;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class FunctionAction extends DocumentAction {
	private Function function;

	public FunctionAction(PropertyInspector adaptee, Function function) {
		super(adaptee);
		this.function = function;
		putValue(Action.NAME, function.getText());
		putValue(Action.SMALL_ICON, ResourceManager.getImage(function.getIcon()));
	}

	public void actionPerformed(ActionEvent e) {
		((PropertyInspector) adaptee).DynamicAction_actionPerformed(e,
				function);
	}
}

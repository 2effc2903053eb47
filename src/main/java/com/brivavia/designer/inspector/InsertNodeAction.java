/*
 * Action that inserts one kind of child node. Its name and icon come from the child's rule.
 * Performing it passes this action itself to the inspector's insert handler, which can read the
 * ChildInfo back through the getter.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.editor.DocumentAction;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.designer.rule.ChildInfo;
import com.brivavia.designer.rule.XmlRule;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

class InsertNodeAction extends DocumentAction {
	private ChildInfo childInfo;

	public InsertNodeAction(PropertyInspector adaptee, ChildInfo childInfo) {
		super(adaptee);
		this.childInfo = childInfo;

		XmlRule rule = childInfo.getRule();
		putValue(Action.NAME, rule.getText());

		ImageIcon icon = ResourceManager.getImage(rule.getIcon());
		putValue(Action.SMALL_ICON, icon);
	}

	public ChildInfo getChildInfo() {
		return childInfo;
	}

	public void actionPerformed(ActionEvent e) {
		((PropertyInspector) adaptee).InsertAction_actionPerformed(e, this);
	}
}

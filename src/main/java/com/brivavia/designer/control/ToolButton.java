/*
 * Toolbar button that never takes focus. Its static factories also build disabled, borderless
 * vertical and horizontal separator images, and its setAction shows only the icon with a tooltip.
 */
package com.brivavia.designer.control;

import com.brivavia.designer.res.ResourceManager;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;

public class ToolButton extends JButton {

	public static ToolButton getVerticalSeperator() {
		ToolButton tb = new ToolButton();
		tb.setBorder(BorderFactory.createEmptyBorder());
		tb.setEnabled(false);
		tb.setIcon(ResourceManager.getImage("seperator-v.png"));
		return tb;
	}

	public static ToolButton getHorizontalSeperator() {
		ToolButton tb = new ToolButton();
		tb.setBorder(BorderFactory.createEmptyBorder());
		tb.setEnabled(false);
		tb.setIcon(ResourceManager.getImage("seperator-h.png"));
		return tb;
	}

	public ToolButton() {
		super();
		this.setFocusable(false);
	}

	/**
	 * Clears the text that the action would display so only the icon shows; the tooltip falls back
	 * from SHORT_DESCRIPTION to NAME when the action has no short description.
	 */
	public void setAction(Action a) {
		super.setAction(a);
		if (a != null) {
			setText(null);
			setToolTipText((String) a.getValue(AbstractAction.SHORT_DESCRIPTION));

			if (getToolTipText() == null) {
				setToolTipText((String) a.getValue(AbstractAction.NAME));
			}
		}
	}
}

/*
 * Menu item that cannot take keyboard focus.
 */
package com.brivavia.designer.control;

import javax.swing.JMenuItem;

public class ExMenuItem extends JMenuItem {
	public ExMenuItem() {
		super();
		setFocusable(false);
	}
}

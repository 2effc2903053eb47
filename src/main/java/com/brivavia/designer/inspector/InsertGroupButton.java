/*
 * Insert button that shows a popup menu of choices when pressed. On top of the insert mark it
 * paints a 5 by 5 expand image in its bottom-right corner.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.res.ResourceManager;

import java.awt.Graphics;

import javax.swing.JPopupMenu;

class InsertGroupButton extends InsertButton {
	private JPopupMenu menu;

	public InsertGroupButton(JPopupMenu menu) {
		this.menu = menu;
		setAction(new InsertGroupButtonAction(this));
	}

	public void paint(Graphics g) {
		super.paint(g);
		// An offset of 6 with a size of 5 leaves a one-pixel margin from the right and bottom
		// edges.
		g.drawImage(ResourceManager.getImage("expand.png").getImage(), getWidth() - 6, getHeight() - 6, 5, 5, null);
	}

	public JPopupMenu getMenu() {
		return menu;
	}
}

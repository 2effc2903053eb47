/*
 * Tool button that first paints normally and then overlays a 10 by 10 insert mark at its top-left
 * corner.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.res.ResourceManager;

import java.awt.Graphics;

class InsertButton extends DynamicButton {
	public void paint(Graphics g) {
		super.paint(g);
		g.drawImage(ResourceManager.getImage("insert-mark.png").getImage(), 0, 0, 10, 10, null);
	}
}

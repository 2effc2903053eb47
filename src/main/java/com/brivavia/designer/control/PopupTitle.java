/*
 * Label that paints a fixed banner image at its natural size and draws its text at (16, 26) in the
 * foreground colour, in place of the normal label painting.
 */
package com.brivavia.designer.control;

import com.brivavia.designer.res.ResourceManager;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

class PopupTitle extends JLabel {
	private ImageIcon image1 = ResourceManager.getImage("popup-title1.png");
	
	public void paint(Graphics g) {
		g.drawImage(image1.getImage(), 0, 0, image1.getIconWidth(), image1.getIconHeight(), null);
 		g.setColor(this.getForeground());
		g.drawString(this.getText(), 16, 26);       
	}
}

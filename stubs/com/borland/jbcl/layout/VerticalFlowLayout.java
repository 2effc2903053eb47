// Stands in for JBuilder's layout class com.borland.jbcl.layout.VerticalFlowLayout.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Lays the visible components out in one column, top down, vgap apart, with hgap and vgap kept
 * free around the column. The alignment moves the column to the top, middle or bottom.
 */
public class VerticalFlowLayout extends FlowLayout {
	public static final int TOP = 0;
	public static final int MIDDLE = 1;
	public static final int BOTTOM = 2;

	/**
	 * Stretches each component to the width of the container less the hgaps.
	 */
	private boolean horizontalFill = true;

	/**
	 * Gives the last component the height left below the others.
	 */
	private boolean verticalFill = false;

	public VerticalFlowLayout() {
		super(TOP, 5, 5);
	}

	public void setHorizontalFill(boolean horizontalFill) {
		this.horizontalFill = horizontalFill;
	}

	public void setVerticalFill(boolean verticalFill) {
		this.verticalFill = verticalFill;
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int width = 0;
			int height = 0;
			int count = 0;
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component comp = target.getComponent(i);
				if (comp.isVisible()) {
					Dimension size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
					width = Math.max(width, size.width);
					height += size.height;
					count++;
				}
			}
			if (count > 1) {
				height += (count - 1) * getVgap();
			}
			return new Dimension(insets.left + insets.right + width + getHgap() * 2,
					insets.top + insets.bottom + height + getVgap() * 2);
		}
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int hgap = getHgap();
			int vgap = getVgap();
			int availableWidth = target.getWidth() - insets.left - insets.right - hgap * 2;
			int availableHeight = target.getHeight() - insets.top - insets.bottom - vgap * 2;

			int height = 0;
			int count = 0;
			Component last = null;
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component comp = target.getComponent(i);
				if (comp.isVisible()) {
					height += comp.getPreferredSize().height;
					count++;
					last = comp;
				}
			}
			if (count > 1) {
				height += (count - 1) * vgap;
			}

			int y = insets.top + vgap;
			if (!verticalFill) {
				if (getAlignment() == MIDDLE) {
					y += Math.max(0, (availableHeight - height) / 2);
				} else if (getAlignment() == BOTTOM) {
					y += Math.max(0, availableHeight - height);
				}
			}
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component comp = target.getComponent(i);
				if (comp.isVisible()) {
					Dimension size = comp.getPreferredSize();
					int w = horizontalFill ? availableWidth : size.width;
					int h = size.height;
					if (verticalFill && comp == last) {
						h = Math.max(h, availableHeight - height + size.height);
					}
					comp.setBounds(insets.left + hgap, y, w, h);
					y += h + vgap;
				}
			}
		}
	}
}

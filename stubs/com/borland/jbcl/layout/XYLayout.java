// Stands in for JBuilder's layout class com.borland.jbcl.layout.XYLayout.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts each component at the place its XYConstraints give, inside the container's insets. The
 * preferred size is the bounding box of the components.
 */
public class XYLayout implements LayoutManager2 {
	private Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

	public void addLayoutComponent(Component comp, Object constraint) {
		constraints.put(comp, (XYConstraints) constraint);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			XYConstraints c = constraints.get(comp);
			Dimension size = getSize(comp, c);
			comp.setBounds(insets.left + c.x, insets.top + c.y, size.width, size.height);
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			if (comp.isVisible()) {
				XYConstraints c = constraints.get(comp);
				Dimension size = getSize(comp, c);
				width = Math.max(width, c.x + size.width);
				height = Math.max(height, c.y + size.height);
			}
		}
		return new Dimension(insets.left + width + insets.right, insets.top + height + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}

	private Dimension getSize(Component comp, XYConstraints c) {
		Dimension size = new Dimension(c.width, c.height);
		if (size.width < 0 || size.height < 0) {
			Dimension pref = comp.getPreferredSize();
			if (size.width < 0) {
				size.width = pref.width;
			}
			if (size.height < 0) {
				size.height = pref.height;
			}
		}
		return size;
	}
}

// Stands in for JBuilder's layout class com.borland.jbcl.layout.XYConstraints.
package com.borland.jbcl.layout;

/**
 * Where XYLayout puts a component. A width or height of -1 means the preferred one.
 */
public class XYConstraints {
	int x;
	int y;
	int width;
	int height;

	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}

/*
 * Three view-mode codes, numbered 1 to 3; the class cannot be instantiated.
 */
package com.brivavia.designer.inspector;

public final class Constants {
	public static final int VIEW_MODE_STANDARD = 1;
	public static final int VIEW_MODE_ROTATED = 2;
	public static final int VIEW_MODE_MERGED = 3;

	private Constants() {
	}
}

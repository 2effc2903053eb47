package com.brivavia.designer.res;

import javax.swing.ImageIcon;

/**
 * Icons shipped in this package's folder of the class path.
 */
public class ResourceManager {

	/**
	 * Returns the icon of the class path resource /com/brivavia/designer/res/&lt;name&gt;; the name
	 * may hold sub-folders such as "tool/tomcat.png". A null name gives null.
	 */
	public static ImageIcon getImage(String name) {
		if (name == null) {
			return null;
		}
		return new ImageIcon(ResourceManager.class.getResource(name));
	}
}

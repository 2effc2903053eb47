/*
 * Creates custom drop-down JSP pages: it sets pageType "customdropdown" and pre-ticks the tag
 * library import.
 */
package com.brivavia.designer.impl.web;

public class CustomDropDownCreateFileHandler extends CommonJspCreateFileHandler {

	public CustomDropDownCreateFileHandler() {
		pageType = "customdropdown";
	}

	protected void initNewJspPanel(NewJspPanel panel) {
		panel.setImportTaglib(true);
	}
}

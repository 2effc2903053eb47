/*
 * Creates Dorado JSP pages with pageType "dorado" and the tag library import pre-ticked.
 */
package com.brivavia.designer.impl.web;

public class DoradoJspCreateFileHandler extends CommonJspCreateFileHandler {

	public DoradoJspCreateFileHandler() {
		pageType = "dorado";
	}

	protected void initNewJspPanel(NewJspPanel panel) {
		panel.setImportTaglib(true);
	}
}

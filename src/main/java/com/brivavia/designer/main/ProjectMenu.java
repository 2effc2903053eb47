/*
 * Menu item that carries a File, set once at construction and read back through getFile.
 */
package com.brivavia.designer.main;

import com.brivavia.designer.control.ExMenuItem;

import java.io.File;

public class ProjectMenu extends ExMenuItem {

	private File file;

	public ProjectMenu(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

}

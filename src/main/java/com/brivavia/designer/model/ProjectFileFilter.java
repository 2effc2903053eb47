package com.brivavia.designer.model;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing folders and project files (*.dorado).
 */
public class ProjectFileFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory()
				|| f.getName().toLowerCase().endsWith("." + Project.PROJECT_EXT);
	}

	public String getDescription() {
		return "Dorado Project (*." + Project.PROJECT_EXT + ")";
	}
}

/*
 * A text field with a button that opens a single-selection, directory-only chooser. The chooser
 * starts at the field's text, or at defaultPath when the text is empty. It returns the chosen
 * folder's absolute path with forward slashes.
 */
package com.brivavia.designer.control;

import com.brivavia.dorado.utils.StringHelper;

import java.io.File;

import javax.swing.JFileChooser;

import org.apache.commons.lang.StringUtils;

public class DirectoryTextField extends TextFieldWithButton {
	private static final String DEFAULT_PATH = "";
	private String defaultPath = DEFAULT_PATH;
	private JFileChooser fileChooser;

	public DirectoryTextField() {
		fileChooser = new JFileChooser();
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}

	@Override
	public String doButtonClick(String text) {
		String path = text;
		if (StringHelper.isEmpty(path)) {
			path = defaultPath;
		}

		fileChooser.setCurrentDirectory(new File(path));
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooser.getSelectedFile();
			if (selectedFile != null) {
				path = selectedFile.getAbsolutePath();
				// Backslashes become slashes, so "C:\work\src" is returned as "C:/work/src".
				path = StringUtils.replace(path, "\\", "/");
				return path;
			}
		}

		// Returns null when the chooser is cancelled or nothing is selected.
		return null;
	}

	public String getDefaultPath() {
		return defaultPath;
	}

	public void setDefaultPath(String defaultPath) {
		this.defaultPath = defaultPath;
	}
}

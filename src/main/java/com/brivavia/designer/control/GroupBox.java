/*
 * Panel framed by a titled border that starts blank. setTitle stores the text and also sets it on
 * the border.
 */
package com.brivavia.designer.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GroupBox extends JPanel {
	private String title;
	private TitledBorder border;

	public GroupBox() {
		border = BorderFactory.createTitledBorder("");
		this.setBorder(border);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		border.setTitle(title);
	}
}

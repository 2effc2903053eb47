/*
 * Popup that embeds an SQL query panel for editing one statement against a data source. The
 * constructor sets the data source and makes the given SQL current; getCurrentSql reads back
 * whatever command is current when the dialog closes.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.impl.sqlquery.SqlQueryPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class SqlPanel extends PopupPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	SqlQueryPanel queryPanel;

	public SqlPanel(String dataSource, String sql) {
		try {
			queryPanel = new SqlQueryPanel();
			jbInit();
			queryPanel.setDataSource(dataSource);
			queryPanel.setCurrentCommand(sql);
		} catch (Exception e) {
			// Errors are printed and swallowed, so the panel opens even if setup fails.
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		// Same 800 by 500 preferred size as PreviewPanel.
		queryPanel.setPreferredSize(new Dimension(800, 500));
		this.add(queryPanel, BorderLayout.CENTER);
	}

	@Override
	public boolean doCancel() {
		// OK and Cancel both return true and doClose returns false, the reverse of PreviewPanel.
		return true;
	}

	@Override
	public boolean doClose() {
		return false;
	}

	@Override
	public boolean doOK() {
		return true;
	}

	@Override
	public String getTitle() {
		return "Edit SQL";
	}

	@Override
	public boolean showOKnCancel() {
		return true;
	}

	public String getCurrentSql() {
		// Returns whatever command is current, including edits made in the embedded panel.
		return queryPanel.getCurrentCommand();
	}
}

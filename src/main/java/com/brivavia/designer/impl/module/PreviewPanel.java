/*
 * Popup that runs a query against a data source and shows the results in an embedded SQL query
 * panel. The constructor sets the data source, optionally registers a count statement, then makes
 * the query current and executes it.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.impl.sqlquery.SqlQueryPanel;
import com.brivavia.dorado.utils.StringHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PreviewPanel extends PopupPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	SqlQueryPanel queryPanel;

	public PreviewPanel(String dataSource, String querySql, String countSql) {
		try {
			queryPanel = new SqlQueryPanel();
			jbInit();
			queryPanel.setDataSource(dataSource);
			// A non-empty count statement is made current and passed to addCommand before the main
			// query replaces it as the current command.
			if (StringHelper.isNotEmpty(countSql)) {
				queryPanel.setCurrentCommand(countSql);
				queryPanel.addCommand();
			}
			queryPanel.setCurrentCommand(querySql);
			queryPanel.executeQuery();
		} catch (Exception e) {
			// Failures are printed and swallowed, so the panel is still built even when the query
			// fails.
			e.printStackTrace();
		}
	}

	public PreviewPanel(String dataSource, String querySql) {
		this(dataSource, querySql, null);
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		// Fixed 800 by 500 preferred size for the embedded query panel.
		queryPanel.setPreferredSize(new Dimension(800, 500));
		this.add(queryPanel, BorderLayout.CENTER);
	}

	@Override
	public boolean doCancel() {
		return false;
	}

	@Override
	public boolean doClose() {
		// Only doClose returns true here, unlike SqlPanel where OK and Cancel do.
		return true;
	}

	@Override
	public boolean doOK() {
		return false;
	}

	@Override
	public String getTitle() {
		return "Preview AutoSqlDataset";
	}

	@Override
	public boolean showOKnCancel() {
		// No OK and Cancel buttons are requested for this preview.
		return false;
	}

}

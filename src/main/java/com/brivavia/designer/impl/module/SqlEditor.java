/*
 * Button editor that opens an SQL editing popup for the cell's text, using the node's own
 * dataSource attribute. On OK it returns the edited SQL; on any other result it returns the
 * original text, so the value stays unchanged.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.Application;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.inspector.AbstractButtonField;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.inspector.TableCellValue;

public class SqlEditor extends AbstractButtonField {

	@Override
	public String doButtonClick(PropertyInspector inspector, String text) {
		TableCellValue value = this.getTableCellValue();
		// Only the node itself is read here, not its ancestors, so a dataSource set on a parent is
		// not used.
		String dataSource = value.getXmlNode().getAttribute("dataSource");
		SqlPanel panel = new SqlPanel(dataSource, text);
		PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(),
				panel);
		if (dlg.showEx() == PopupDialog.OK) {
			return panel.getCurrentSql();
		}
		return text;
	}

	@Override
	public void initEditor(PropertyInspector inspector) {
	}

}

/*
 * Table cell editor for EL expression cells. It edits the content of an el XmlNode in a text
 * field, and when editing stops it pushes any change into the document through
 * NestedRoleConfigEditor, creating the node if the row was empty.
 */
package com.brivavia.designer.impl.role;

import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.apache.commons.lang.StringUtils;

//EL单元格编辑器
public class ELTableCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	private NestedRoleConfigEditor editor;
	private JTextField textField;
	private XmlNode elNode; // 原EL表达式
	private String content; // 原内容

	public ELTableCellEditor(NestedRoleConfigEditor editor) {
		this.editor = editor;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// A fresh field is built for each edit, and content keeps the starting text so
		// getCellEditorValue can tell whether anything changed.
		textField = new JTextField();
		elNode = (XmlNode) value;
		if (elNode != null) {
			content = elNode.getContent();
		} else {
			content = null;
		}
		textField.setText(content);
		return textField;
	}

	public Object getCellEditorValue() {
		String text = textField.getText();
		if (!StringUtils.equals(content, text)) {
			editor.beginOperationQueue();
			// Cleared text blanks the node rather than removing it; postRoleChanges later deletes
			// el nodes left empty.
			if (StringHelper.isEmpty(text)) {
				if (elNode != null) {
					editor.setNodeContent(elNode, "");
					elNode.setContent("");
				}
			} else {
				if (elNode == null) {
					// An empty row gets a new el child under the selected role.
					elNode = XmlFactory.createXmlBuilder().newNode("el");
					editor.insertNode(editor.getCurrentRoleNode(), elNode);
				}
				editor.setNodeContent(elNode, text);
			}
			editor.endOperationQueue();
			editor.refreshActions();
		}
		// JTable stores this node back into the row, so a newly created node replaces the null
		// cell.
		return elNode;
	}
}

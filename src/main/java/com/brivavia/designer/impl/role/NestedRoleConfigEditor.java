/*
 * Visual editor for the role configuration XML: a list on the left shows every role element found
 * by //roles/role, and the right side shows the selected role's template and its el expressions.
 * Selecting a role first flushes the previous role's pending edits through postRoleChanges, then
 * records the new role in currentRoleNode and reloads the detail controls. Add, delete and move
 * act on the XML through the inherited node operations, grouping multi-step changes in an
 * operation queue, and then call refreshAll to rebuild the list and details. The table's cell
 * editor writes el edits back by calling into this class.
 */
package com.brivavia.designer.impl.role;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.EditableComboBox;
import com.brivavia.designer.control.ToolButton;
import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.impl.xml.NestedXmlBasedDocumentEditor;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.jexl.ExpressionFactory;

//角色配置可视化编辑器
public class NestedRoleConfigEditor extends NestedXmlBasedDocumentEditor {
	/**
	 * Holds the role XmlNodes themselves; RoleCellRenderer turns each into its name attribute.
	 */
	private DefaultListModel listModel;
	private ELTableModel elTableModel;
	private ELTableCellEditor elCellEditor;
	/**
	 * Changed only by listRole_valueChanged, and only after postRoleChanges, so pending edits go
	 * to the role they were made on.
	 */
	private XmlNode currentRoleNode; // 当前角色节点

	// 角色名列表单元格绘制器
	private class RoleCellRenderer extends DefaultListCellRenderer {
		/**
		 * Draws each role with an icon and its name attribute; value must be an XmlNode.
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = new JLabel();
			label.setOpaque(true);
			if (isSelected) {
				label.setBackground(list.getSelectionBackground());
				label.setForeground(list.getSelectionForeground());
			} else {
				label.setBackground(list.getBackground());
				label.setForeground(list.getForeground());
			}
			label.setIcon(ResourceManager.getImage("view/role.png"));
			XmlNode roleNode = (XmlNode) value;
			label.setText(roleNode.getAttribute("name"));
			return label;
		}
	}

	// EL表达式单元格绘制器
	private class ELCellRenderer extends DefaultTableCellRenderer {
		/**
		 * Shows the el node's content; null rows draw as blank labels with the normal colours.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JLabel label = new JLabel();
			label.setOpaque(true);
			if (isSelected) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			} else {
				label.setBackground(table.getBackground());
				label.setForeground(table.getForeground());
			}
			if (value != null) {
				XmlNode elNode = (XmlNode) value;
				label.setText(elNode.getContent());
			}
			return label;
		}
	}

	public NestedRoleConfigEditor(DocumentEditor parentEditor, Document document) {
		super(parentEditor, document);
		try {
			jbInit();
			listModel = new DefaultListModel();
			listRole.setModel(listModel);
			listRole.setCellRenderer(new RoleCellRenderer());

			elTableModel = new ELTableModel();
			tableEL.setModel(elTableModel);
			TableColumn column = tableEL.getColumnModel().getColumn(0);
			column.setCellRenderer(new ELCellRenderer());
			elCellEditor = new ELTableCellEditor(this);
			column.setCellEditor(elCellEditor);

			// Runs last because selecting the first role fires listRole_valueChanged, which needs
			// elTableModel and elCellEditor through postRoleChanges.
			refreshRoleList();
		} catch (Exception e) {
			// Construction errors are printed and swallowed, leaving a partially built editor.
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the role list, then the details of the current role, then the action states; the
	 * handlers here call it after changing the XML.
	 */
	public void refreshAll() {
		refreshRoleList();
		refreshRoleInfos();
		refreshActions();
	}

	private void refreshRoleList() {
		// The old index is reapplied after reloading so the user stays on the same row when
		// possible.
		int oldSelection = listRole.getSelectedIndex();
		listModel.clear();
		XmlDocument xmlDoc = ((XmlBasedDocument) document).getXmlDoc();
		XmlNode[] roleNodes = xmlDoc.getNodesByXPath("//roles/role");
		for (int i = 0; i < roleNodes.length; i++) {
			XmlNode roleNode = roleNodes[i];
			listModel.addElement(roleNode);
		}
		if (roleNodes.length > 0) {
			// Index 0 and out-of-range indexes fall back to the first role; e.g. old index 3 with
			// three roles left selects index 0.
			if (oldSelection >= 1 && oldSelection <= roleNodes.length - 1) {
				listRole.setSelectedIndex(oldSelection);
			} else {
				listRole.setSelectedIndex(0);
			}
		}
	}

	/**
	 * The template combo offers only the names of roles that come before the current one under the
	 * same parent; with roles A, B, C and C selected it lists A and B.
	 */
	private void refreshRoleInfos() {
		XmlNode roleNode = getCurrentRoleNode();
		comboTemplate.setText(null);
		comboTemplate.removeAllItems();
		if (roleNode != null) {
			XmlNode parentNode = roleNode.getParent();
			XmlNode[] roleNodes = parentNode.getNodesByXPath("role");
			for (int i = 0; i < roleNodes.length; i++) {
				XmlNode _roleNode = roleNodes[i];
				if (_roleNode.equals(roleNode)) {
					break;
				}
				comboTemplate.addItem(_roleNode.getAttribute("name"));
			}
			comboTemplate.setText(roleNode.getAttribute("template"));
		}
		// A null role makes every table row empty and read-only; the first row is then selected.
		elTableModel.rebuildCells(roleNode);
		ListSelectionModel selectionModel = tableEL.getSelectionModel();
		selectionModel.setSelectionInterval(0, 0);

		// Move buttons follow the list index: up needs an index above 0, down needs a role below.
		buttonMoveUp.setEnabled(listRole.getSelectedIndex() > 0);
		buttonMoveDown.setEnabled(listRole.getSelectedIndex() < listModel
				.size() - 1);
		buttonDelete.setEnabled(roleNode != null);
		buttonCheck.setEnabled(roleNode != null);
	}

	public XmlNode getCurrentRoleNode() {
		return currentRoleNode;
	}

	public XmlNode[] getSelectedXmlNodes() {
		return null;
	}

	public void setSelectedXmlNodes(XmlNode[] xmlNodes) {
	}

	public ImageIcon getIcon() {
		return ResourceManager.getImage("smart-editor.png");
	}

	public String getTitle() {
		return "Smart Editor";
	}

	/**
	 * Called with the observed document; rebuilds everything from the XML.
	 */
	public void update(Document document, Object arg) {
		refreshAll();
		refreshActions();
	}

	public void copyActionPerformed(ActionEvent e) {
	}

	public void cutActionPerformed(ActionEvent e) {
	}

	public void pasteActionPerformed(ActionEvent e) {
	}

	/**
	 * Refreshes only when the history reports that a step was redone.
	 */
	public void redoActionPerformed(ActionEvent e) {
		if (document.getOperationHistory().redo(this)) {
			refreshAll();
		}
	}

	public void saveActionPerformed(ActionEvent e) {
		try {
			// Pending UI edits are written into the XML first so the save includes them; any
			// failure goes to ExceptionHandler.
			postRoleChanges();
			document.save();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	public void undoActionPerformed(ActionEvent e) {
		if (document.getOperationHistory().undo(this)) {
			refreshAll();
		}
	}

	public void helpActionPerformed(ActionEvent e) {
	}

	/**
	 * Flushes the template and table edits of the current role into the document.
	 */
	public void post(Document document) {
		postRoleChanges();
	}

	// /////////////////////////////////UI部分////////////////////////////////
	Border border1, border2;
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	JSplitPane jSplitPane1 = new JSplitPane();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JLabel labelTitle = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList listRole = new JList();
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JScrollPane jScrollPane2 = new JScrollPane();
	JTable tableEL = new JTable();
	JButton buttonCheck = new JButton();
	JButton buttonAdd = new JButton();
	JToolBar jToolBar1 = new JToolBar();
	JButton buttonDelete = new JButton();
	JPanel jPanel5 = new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JPanel jPanel6 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	EditableComboBox comboTemplate = new EditableComboBox();
	JToolBar jToolBar2 = new JToolBar();
	JButton buttonMoveUp = new JButton();
	JButton buttonMoveDown = new JButton();

	/**
	 * Builds the split layout: role list with move buttons on the left, template combo and EL
	 * table on the right, and add, delete and check buttons on top; button handlers are attached
	 * through the adapter classes.
	 */
	private void jbInit() throws Exception {
		border1 = BorderFactory.createCompoundBorder(new EtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(165, 163, 151)),
				BorderFactory.createEmptyBorder(1, 1, 1, 1));
		border2 = BorderFactory.createEmptyBorder(2, 2, 2, 2);
		jPanel1.setLayout(borderLayout2);
		this.setLayout(borderLayout1);
		this.setBorder(border1);
		jPanel2.setLayout(borderLayout3);
		jSplitPane1.setBorder(null);
		jScrollPane2.setBorder(null);
		tableEL.setBorder(null);
		tableEL.setRowHeight(24);
		jPanel3.setLayout(borderLayout4);
		labelTitle.setText("Roles:");
		labelTitle.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		jPanel4.setLayout(borderLayout5);
		jScrollPane2.setBorder(null);
		listRole.setBorder(border2);
		listRole.setFixedCellHeight(26);
		listRole
				.addListSelectionListener(new NestedRoleConfigEditor_listRole_listSelectionAdapter(
						this));
		buttonCheck.setText("Syntax Check");
		buttonCheck
				.addActionListener(new NestedRoleConfigEditor_buttonCheck_actionAdapter(
						this));
		buttonCheck.setIcon(ResourceManager.getImage("validate.png"));
		buttonAdd.setText("Add Role");
		buttonAdd
				.addActionListener(new NestedRoleConfigEditor_buttonAdd_actionAdapter(
						this));
		buttonAdd.setIcon(ResourceManager.getImage("insert.png"));
		buttonDelete.setText("Delete Role");
		buttonDelete
				.addActionListener(new NestedRoleConfigEditor_buttonDelete_actionAdapter(
						this));
		buttonDelete.setIcon(ResourceManager.getImage("delete.png"));
		jPanel5.setLayout(verticalFlowLayout1);
		jPanel6.setLayout(borderLayout6);
		jLabel1.setText("Template");
		verticalFlowLayout1.setHorizontalFill(false);
		comboTemplate.setPreferredSize(new Dimension(180, 25));
		borderLayout6.setHgap(4);
		jToolBar2.setOrientation(SwingConstants.VERTICAL);
		jToolBar2.setBorderPainted(false);
		jToolBar2.setFloatable(false);
		buttonMoveUp.setText("");
		buttonMoveUp
				.addActionListener(new NestedRoleConfigEditor_buttonMoveUp_actionAdapter(
						this));
		buttonMoveUp.setToolTipText("Move up");
		buttonMoveUp.setIcon(ResourceManager.getImage("up.png"));
		buttonMoveDown.setText("");
		buttonMoveDown
				.addActionListener(new NestedRoleConfigEditor_buttonMoveDown_actionAdapter(
						this));
		buttonMoveDown.setToolTipText("Move down");
		buttonMoveDown.setIcon(ResourceManager.getImage("down.png"));
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jPanel2, JSplitPane.RIGHT);
		jPanel2.add(jPanel4, BorderLayout.CENTER);
		jPanel4.add(jScrollPane2, BorderLayout.CENTER);
		jPanel4.add(jPanel5, BorderLayout.NORTH);
		jPanel5.add(jPanel6, null);
		jPanel6.add(jLabel1, BorderLayout.WEST);
		jPanel6.add(comboTemplate, BorderLayout.CENTER);
		jScrollPane2.getViewport().add(tableEL, null);
		jSplitPane1.add(jPanel3, JSplitPane.LEFT);
		jPanel3.add(labelTitle, BorderLayout.NORTH);
		jPanel3.add(jScrollPane1, BorderLayout.CENTER);
		jPanel3.add(jToolBar2, BorderLayout.WEST);
		jToolBar2.add(buttonMoveUp, null);
		jToolBar2.add(buttonMoveDown, null);
		this.add(jToolBar1, BorderLayout.NORTH);
		jToolBar1.add(buttonAdd, null);
		jToolBar1.add(buttonDelete, null);
		jToolBar1.add(ToolButton.getVerticalSeperator(), null);
		jToolBar1.add(buttonCheck, null);
		jScrollPane1.getViewport().add(listRole, null);
		jSplitPane1.setDividerLocation(200);
	}

	// /////////////////////////////////响应部分////////////////////////////////
	void listRole_valueChanged(ListSelectionEvent e) {
		// Order matters: posting before currentRoleNode changes writes the combo and table edits
		// to the role being left, not to the newly selected one.
		postRoleChanges();
		// The selected value is null when nothing is selected, which leaves the details empty and
		// read-only.
		currentRoleNode = (XmlNode) listRole.getSelectedValue();
		refreshRoleInfos();
	}

	// 将角色相关的UI内容写入文档
	private void postRoleChanges() {
		// Writes the template only when it differs from the stored attribute after
		// StringHelper.validate, so an unchanged combo causes no write.
		XmlNode roleNode = getCurrentRoleNode();
		if (roleNode != null) {
			String template = comboTemplate.getText();
			if (!roleNode.getAttributeString("template").equals(
					StringHelper.validate(template))) {
				setNodeAttribute(roleNode, "template", template);
				refreshActions();
			}
		}

		// Commits any cell still being edited, so its text reaches the el node before the cleanup
		// below.
		elCellEditor.stopCellEditing();
		// 删除空内容的EL节点
		int rcount = elTableModel.getRowCount();
		// Removes el nodes left empty, e.g. a row whose text the user deleted, and clears that
		// row.
		for (int i = 0; i < rcount; i++) {
			XmlNode elNode = (XmlNode) elTableModel.getValueAt(i, 0);
			if (elNode != null && StringHelper.isEmpty(elNode.getContent())) {
				deleteNode(elNode);
				elTableModel.setValueAt(null, i, 0);
			}
		}
	}

	// 上移
	void buttonMoveUp_actionPerformed(ActionEvent e) {
		// Edits are posted first so the move does not lose them.
		postRoleChanges();
		XmlNode roleNode = getCurrentRoleNode();
		if (roleNode != null) {
			XmlNode parentNode = roleNode.getParent();
			int index = listRole.getSelectedIndex();
			if (index > 0) {
				// Delete and reinsert form one queued operation; the list index is used as the
				// child position under the parent, and the moved role is reselected after the
				// refresh.
				beginOperationQueue();
				deleteNode(roleNode);
				insertNode(parentNode, roleNode, index - 1);
				endOperationQueue();
				refreshAll();
				listRole.setSelectedIndex(index - 1);
			}
		}
	}

	// 下移
	void buttonMoveDown_actionPerformed(ActionEvent e) {
		postRoleChanges();
		XmlNode roleNode = getCurrentRoleNode();
		if (roleNode != null) {
			XmlNode parentNode = roleNode.getParent();
			int index = listRole.getSelectedIndex();
			if (index < listModel.size() - 1) {
				beginOperationQueue();
				deleteNode(roleNode);
				insertNode(parentNode, roleNode, index + 1);
				endOperationQueue();
				refreshAll();
				listRole.setSelectedIndex(index + 1);
			}
		}
	}

	// 添加角色
	void buttonAdd_actionPerformed(ActionEvent e) {
		String name = JOptionPane.showInputDialog(this, "Role Name:");
		// A null result means the dialog was cancelled.
		if (name == null) {
			return;
		}
		if (StringHelper.isEmpty(name)) {
			JOptionPane.showMessageDialog(this, "Role name can not be empty!",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		XmlDocument xmlDoc = ((XmlBasedDocument) document).getXmlDoc();
		XmlNode[] roleNodes = xmlDoc.getNodesByXPath("//roles/role");
		// Names must be unique across all role elements in the document.
		for (int i = 0; i < roleNodes.length; i++) {
			XmlNode roleNode = roleNodes[i];
			if (name.equals(roleNode.getAttribute("name"))) {
				JOptionPane.showMessageDialog(this, "Role name \"" + name
						+ "\"not Unique!", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		beginOperationQueue();
		// The new role is added under the document root and the last list entry is then selected.
		XmlNode newRoleNode = insertNode(xmlDoc.getRootNode(), "role");
		setNodeAttribute(newRoleNode, "name", name);
		endOperationQueue();
		refreshAll();
		listRole.setSelectedIndex(listModel.size() - 1);
	}

	// 删除角色
	void buttonDelete_actionPerformed(ActionEvent e) {
		XmlNode roleNode = getCurrentRoleNode();
		if (roleNode != null) {
			// Deletion is a single node operation, run only after the user confirms.
			int result = JOptionPane.showConfirmDialog(this,
					"Sure to delete current role \""
							+ roleNode.getAttributeString("name") + "\"?",
					"Confirm Delete", JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				deleteNode(roleNode);
				refreshAll();
			}
		}
	}

	// 语法检查
	void buttonCheck_actionPerformed(ActionEvent e) {
		// Posting first makes the check see the table's current expressions.
		postRoleChanges();
		XmlNode roleNode = getCurrentRoleNode();
		if (roleNode != null) {
			try {
				XmlNode[] elNodes = roleNode.getNodesByXPath("el");
				for (int i = 0; i < elNodes.length; i++) {
					XmlNode elNode = elNodes[i];
					try {
						// Each expression is parsed with JEXL; the first failure stops the loop
						// and is reported with its text through ExceptionHandler, so the success
						// message appears only when every expression parses, including when there
						// are none.
						ExpressionFactory.createExpression(elNode.getContent());
					} catch (Exception ex) {
						throw new IllegalArgumentException("\""
								+ elNode.getContent()
								+ "\" is not a valid EL expression!");
					}
				}
				JOptionPane.showMessageDialog(this, "No syntax error found!");
			} catch (Throwable ex) {
				ExceptionHandler.processException(ex);
			}
		}
	}
}

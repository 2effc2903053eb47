/*
 * A Swing panel that lists the scriptable events of whichever XML node is picked in an outline
 * tree, and lets the user write or remove each event's script. The outline model is built once
 * from the document's XML and the rules, and refreshAll later updates it in place, then rebuilds
 * the event rows and the button states. Selecting exactly one tree node fills the table through
 * refreshEventList and records selectedNode. The edit and delete handlers change the XML through
 * insertNode, setNodeAttribute, setNodeContent and deleteNode, then call refreshAll so the tree
 * and table show the result. Document notifications arrive through update, which may also move the
 * selection back to the root.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.Application;
import com.brivavia.designer.ExtTools;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.impl.xml.NestedXmlBasedDocumentEditor;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.OutlineTree;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.designer.rule.ExTreeModel;
import com.brivavia.designer.rule.ExTreeNode;
import com.brivavia.designer.rule.RulesUtils;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.designer.rule.XmlRules;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

public class EventsInspector extends NestedXmlBasedDocumentEditor {
	/**
	 * Rules handed to RulesUtils both when the outline model is built and each time refreshAll
	 * updates it.
	 */
	private XmlRules xmlRules;
	/**
	 * Built once in the constructor; refreshAll updates its nodes in place rather than replacing
	 * the model.
	 */
	private ExTreeModel outlineModel;
	private EventTableModel eventTableModel;
	/**
	 * The XML node whose events fill the table. It is set only while exactly one outline node is
	 * selected and is null otherwise; buttonEdit_actionPerformed adds Events children under it.
	 */
	private XmlNode selectedNode;

	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	Border border1;
	JSplitPane jSplitPane1 = new JSplitPane();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	JToolBar jToolBar1 = new JToolBar();
	JButton buttonDelete = new JButton();
	JButton buttonEdit = new JButton();
	JScrollPane jScrollPane2 = new JScrollPane();
	JTable tableEvent = new JTable();
	Border border2;
	JPanel jPanel3 = new JPanel();
	JLabel labelTitle = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel5 = new JPanel();
	OutlineTree treeOutline = new OutlineTree();
	BorderLayout borderLayout6 = new BorderLayout();
	Border border3;
	Border border4;

	public EventsInspector(DocumentEditor parentEditor, Document document,
			XmlRules xmlRules) {
		super(parentEditor, document);
		this.xmlRules = xmlRules;
		// Any failure while building the models or the layout is passed to ExceptionHandler
		// instead of escaping, so the constructor still returns even if later setup steps did not
		// run.
		try {
			this.eventTableModel = new EventTableModel();
			this.tableEvent.setModel(eventTableModel);
			// Only column 0 gets the custom renderer, which casts each cell value to EventInfo.
			this.tableEvent.getColumnModel().getColumn(0)
					.setCellRenderer(new EventTableCellRenderer());
			// Single selection makes getSelectedRow name the one event that the edit and delete
			// handlers act on.
			this.tableEvent.getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);

			// The document must be an XmlBasedDocument; otherwise the cast throws and the
			// exception goes to the handler below.
			XmlDocument xmlDoc = ((XmlBasedDocument) document).getXmlDoc();
			this.outlineModel = RulesUtils.createTreeModel(xmlDoc, xmlRules);
			this.treeOutline.setModel(outlineModel);

			jbInit();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	/**
	 * Rebuilds the view from the current XML in a fixed order: tree nodes, then expansion, then
	 * event rows (which read the tree selection), then actions.
	 */
	public void refreshAll() {
		try {
			XmlDocument xmlDoc = ((XmlBasedDocument) document).getXmlDoc();
			XmlNode rootElmt = xmlDoc.getRootNode();
			ExTreeNode rootNode = outlineModel.getRootNode();
			// Brings the existing tree nodes in line with the XML while keeping the same model
			// object.
			RulesUtils.updateTreeNode(rootNode, rootElmt, xmlRules);
			expandNodes((ExTreeNode) this.treeOutline.getModel().getRoot());
			this.treeOutline.updateUI();

			refreshEventList();
			refreshActions();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	/**
	 * Rows are rebuilt only when exactly one node is selected. With zero or several, selectedNode
	 * and the rows are cleared, so no event is edited without its node, and the buttons follow the
	 * rows.
	 */
	private void refreshEventList() {
		if (this.treeOutline.getSelectionCount() == 1) {
			TreePath path = treeOutline.getSelectionPath();
			ExTreeNode node = (ExTreeNode) path.getLastPathComponent();
			selectedNode = node.getNode();
			eventTableModel.rebuildCells(this.selectedNode, node.getRule());
			this.tableEvent.updateUI();
		} else {
			selectedNode = null;
			eventTableModel.setRowCount(0);
		}
		this.buttonEdit.setEnabled(this.eventTableModel.getRowCount() > 0);
		this.buttonDelete.setEnabled(this.eventTableModel.getRowCount() > 0);
	}

	/**
	 * Expands the path of each child of the given node, and descends into a child only when that
	 * child's getLevel() is below 1.
	 */
	private void expandNodes(ExTreeNode node) {
		for (Enumeration children = node.children(); children
				.hasMoreElements();) {
			ExTreeNode child = (ExTreeNode) children.nextElement();
			if (child.getLevel() < 1) {
				expandNodes(child);
			}
			treeOutline.expandPath(new TreePath(child.getPath()));
		}
	}

	public String getTitle() {
		return "Events Inspector";
	}

	public ImageIcon getIcon() {
		return ResourceManager.getImage("view/event.png");
	}

	/**
	 * Every notification refreshes the view first; the argument only decides whether the outline
	 * selection is reset afterwards.
	 */
	public void update(Document document, Object arg) {
		refreshAll();

		// A save keeps the current outline selection.
		if ("save".equals(arg))
			return;

		if ("reload".equals(arg)) {
			setDefaultOutlineSelection();
		} else {
			// Any other argument resets the selection to the root, unless the argument is this
			// inspector itself.
			if (arg != this)
				setDefaultOutlineSelection();
		}
	}

	private void setDefaultOutlineSelection() {
		ExTreeModel treeModel = (ExTreeModel) treeOutline.getModel();
		treeOutline.setSelectionPath(new TreePath(treeModel.getRootNode()
				.getPath()));
	}

	public void post(Document document) {

	}

	public void copyActionPerformed(ActionEvent e) {

	}

	public void cutActionPerformed(ActionEvent e) {

	}

	public void pasteActionPerformed(ActionEvent e) {

	}

	/**
	 * The editor is passed to undo and redo, and refreshAll runs only when they return true;
	 * otherwise the view is left as it is.
	 */
	public void undoActionPerformed(ActionEvent e) {
		if (document.getOperationHistory().undo(this)) {
			refreshAll();
		}
	}

	public void redoActionPerformed(ActionEvent e) {
		if (document.getOperationHistory().redo(this)) {
			refreshAll();
		}
	}

	public void saveActionPerformed(ActionEvent e) {
		try {
			document.save();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	/**
	 * Rethrows a missing class as an unchecked NoClassDefFoundError that carries the original
	 * exception as its cause, so callers need no throws clause.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Opens the local client API page for the selected node's rule object, or the index page when
	 * no object applies.
	 */
	public void helpActionPerformed(ActionEvent e) {
		try {
			StringBuffer url = new StringBuffer();
			StringBuffer param = new StringBuffer();
			TreePath path = treeOutline.getSelectionPath();
			if (path != null) {
				ExTreeNode node = (ExTreeNode) path.getLastPathComponent();
				XmlRule rule = node.getRule();
				String clazz = rule.getObject();
				if (StringHelper.isNotEmpty(clazz)) {
					Class cl = Class.forName(clazz);
					String className = cl.getName();
					// The checks run in this order, so the first match wins.
					if (classForName("com.brivavia.dorado.data.Dataset")
							.isAssignableFrom(cl)) {
						className = "dataset";
					} else if (classForName("com.brivavia.dorado.view.control.dropdown.DropDown")
							.isAssignableFrom(cl)) {
						className = "dropdown";
					} else if (classForName("com.brivavia.dorado.view.control.command.Command")
							.isAssignableFrom(cl)) {
						className = "command";
					} else if (classForName("com.brivavia.dorado.view.control.tree.Tree")
							.isAssignableFrom(cl)) {
						className = "tree";
					}
					// Example: a class assignable to the Dataset type gives
					// singleobject.asp@objectname=dataset.htm; a class matching none of the four
					// checks uses its full name in lower case.
					url.append("singleobject.asp@objectname=");
					url.append(className.toLowerCase());
					url.append(".htm");
				}
			}
			// No selection, or an empty rule object, falls back to index.html.
			if (url.length() == 0) {
				url.append("index.html");
			}
			// The path is relative to the working directory; getCanonicalPath makes it absolute
			// before it is turned into a file URL.
			File file = new File("../doc/client-api/" + url);
	        ExtTools.browser("file:///" + file.getCanonicalPath() + param);
		} catch (Exception ex) {
			// Failures, such as a class name that Class.forName cannot load, are only printed.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Draws an event cell as a label whose icon and weight show whether the event already has an
	 * XML node.
	 */
	private class EventTableCellRenderer implements TableCellRenderer {
		private Border border = BorderFactory.createEmptyBorder(0, 4, 0, 0);

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// A new label is made on each call, so colours and fonts set for one row never carry
			// over to another.
			JLabel label = new JLabel();
			label.setBorder(border);
			label.setOpaque(true);
			if (isSelected) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			} else {
				label.setBackground(table.getBackground());
				label.setForeground(table.getForeground());
			}

			EventInfo info = (EventInfo) value;
			// Events with an XML node show in bold with the event icon; those without one show in
			// plain text with the undefined-event icon.
			if (info.getNode() != null) {
				label.setIcon(ResourceManager.getImage("view/event.png"));
				label.setFont(new Font("Dialog", Font.BOLD, 12));
			} else {
				label.setIcon(ResourceManager
						.getImage("view/undefined-event.png"));
				label.setFont(new Font("Dialog", Font.PLAIN, 12));
			}

			label.setText(info.toString());

			return label;
		}
	}

	/**
	 * Builds the layout: the outline tree sits in one side of a split pane, and the toolbar with
	 * the event table sits in the other.
	 */
	private void jbInit() throws Exception {
		border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
				new Color(148, 145, 140));
		border2 = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		border3 = BorderFactory.createEmptyBorder(2, 2, 2, 2);
		border4 = BorderFactory.createEmptyBorder();
		this.setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		jPanel2.setLayout(borderLayout3);
		buttonEdit.setText("Edit Event");
		buttonEdit
				.addActionListener(new EventsInspector_buttonEdit_actionAdapter(
						this));
		buttonEdit.setIcon(ResourceManager.getImage("insert.png"));
		buttonDelete.setText("Delete Event");
		buttonDelete
				.addActionListener(new EventsInspector_buttonDelete_actionAdapter(
						this));
		buttonDelete.setIcon(ResourceManager.getImage("delete.png"));
		jPanel1.setBorder(border1);
		// In a horizontal split, the component added as TOP goes on the left and BOTTOM on the
		// right, so the outline sits left of the table.
		jSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		jSplitPane1.setBorder(border2);
		jPanel3.setLayout(borderLayout4);
		labelTitle.setText("Outline:");
		labelTitle.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		jScrollPane1.setPreferredSize(new Dimension(120, 120));
		jPanel5.setDebugGraphicsOptions(0);
		jPanel5.setLayout(borderLayout6);
		jToolBar1.setBorder(border3);
		jToolBar1.setBorderPainted(false);
		jScrollPane2.setBorder(border3);
		tableEvent.setBorder(border4);
		tableEvent.setRowHeight(24);
		tableEvent
				.addMouseListener(new EventsInspector_tableEvent_mouseAdapter(
						this));
		treeOutline.setBorder(border3);
		treeOutline
				.addTreeSelectionListener(new EventScriptEditor_treeOutline_treeSelectionAdapter(
						this));
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jPanel2, JSplitPane.BOTTOM);
		jPanel2.add(jToolBar1, BorderLayout.NORTH);
		jToolBar1.add(buttonEdit, null);
		jToolBar1.add(buttonDelete, null);
		jPanel2.add(jScrollPane2, BorderLayout.CENTER);
		jSplitPane1.add(jPanel3, JSplitPane.TOP);
		jPanel3.add(labelTitle, BorderLayout.NORTH);
		jPanel3.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(treeOutline, null);
		jScrollPane2.getViewport().add(tableEvent, null);

		// The divider starts 180 pixels from the left edge, which sets the outline's starting
		// width.
		jSplitPane1.setDividerLocation(180);
	}

	/**
	 * Time and row of the previous left click, kept to detect double clicks.
	 */
	private long lastClickTableEvent;
	private int lastClickRow;

	void treeOutline_valueChanged(TreeSelectionEvent e) {
		refreshEventList();
	}

	void tableEvent_mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			long now = System.currentTimeMillis();

			// a second click on the same row within 400 ms counts as a double click
			if (now - lastClickTableEvent < 400
					&& lastClickRow == tableEvent.getSelectedRow()) {
				buttonEdit_actionPerformed(null);
			}
			// Both values are updated after every left click. Example: clicks at 1000 and 1300 ms
			// on row 2 give 300 < 400 on the same row, so the editor opens, and a third quick
			// click would open it again.
			lastClickTableEvent = now;
			lastClickRow = tableEvent.getSelectedRow();
		}
	}

	/**
	 * Opens the script dialog for the selected event; nothing in the XML changes unless the user
	 * presses OK.
	 */
	void buttonEdit_actionPerformed(ActionEvent e) {
		int row = this.tableEvent.getSelectedRow();
		// A selected row exists only while exactly one outline node is selected, so selectedNode
		// is set when a new Event node must be added under it.
		if (row >= 0) {
			EventInfo info = (EventInfo) this.tableEvent.getValueAt(row, 0);
			EventScriptPanel panel = new EventScriptPanel(info);
			PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(),
					panel);
			if (dlg.showEx() == PopupDialog.OK) {
				beginOperationQueue();

				String script = panel.getScript();
				XmlNode node = info.getNode();
				// A non-empty script is stored on the Event node; an empty one deletes any
				// existing node, so the event shows as undefined again.
				if (script.length() > 0) {
					// The event has no node yet, so the code reuses or creates the Events
					// container, adds an Event child and names it after the event.
					if (node == null) {
						XmlNode eventsNode = this.selectedNode
								.getChild("Events");
						if (eventsNode == null) {
							eventsNode = insertNode(this.selectedNode, "Events");
						}

						node = insertNode(eventsNode, "Event");
						setNodeAttribute(node, "name", info.getEvent()
								.getName());
					}
					setNodeContent(node, script);
				} else {
					if (node != null) {
						deleteNode(node);
					}
				}

				endOperationQueue();
				// Rebuilds the rows so the table shows the node that was added, changed or
				// removed.
				refreshAll();
			}
		}
	}

	void buttonDelete_actionPerformed(ActionEvent e) {
		int row = this.tableEvent.getSelectedRow();
		if (row >= 0) {
			EventInfo info = (EventInfo) this.tableEvent.getValueAt(row, 0);
			XmlNode node = info.getNode();
			// Rows without an XML node hold no script, so delete does nothing for them.
			if (node != null) {
				deleteNode(node);
				refreshAll();
			}
		}
	}

	/**
	 * One entry per selected path, in the order the tree returns them; null when none is selected.
	 */
	public XmlNode[] getSelectedXmlNodes() {
		TreePath[] paths = this.treeOutline.getSelectionPaths();
		if (paths == null) {
			return null;
		}
		XmlNode[] nodes = new XmlNode[paths.length];
		for (int i = 0; i < paths.length; i++) {
			TreePath path = paths[i];
			ExTreeNode node = (ExTreeNode) path.getLastPathComponent();
			nodes[i] = node.getNode();
		}
		return nodes;
	}

	/**
	 * Only xmlNodes[0] is used. An empty array, or no matching tree node, leaves the selection
	 * unchanged.
	 */
	public void setSelectedXmlNodes(XmlNode[] xmlNodes) {
		if (xmlNodes.length == 0)
			return;

		ExTreeNode treeNode = this.treeOutline
				.findNearestTreeNodeByXmlNode(xmlNodes[0]);
		if (treeNode != null) {
			this.treeOutline.setSelectionPath(new TreePath(treeNode.getPath()));
		}
	}
}

/*
 * Edits the JavaScript for one event in a syntax-highlighted text area and keeps it in the field
 * the editor's OK step fills. The text comes from the event's existing node, or from the event's
 * sample code if there is no node. Unless the event has no frame, labels wrap the text in a
 * function header and a closing brace. Document edits feed two private undo/redo stacks, driven by
 * the toolbar buttons and by Ctrl+Z/Ctrl+Y. A side tree, parsed once from an XML config file,
 * inserts an item's content when the item is clicked twice quickly.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.impl.XInsertTreeCellRenderer;
import com.brivavia.designer.impl.XInsertTreeNode;
import com.brivavia.designer.impl.XInsertTreeUtils;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlParseException;
import com.brivavia.syntax.JSyntaxTextArea;
import com.brivavia.syntax.SyntaxDocument;
import com.brivavia.syntax.tokenmarker.JavaScriptTokenMarker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEdit;

import org.apache.commons.lang.StringUtils;

public class EventScriptPanel extends PopupPanel implements UndoableEditListener {
	/**
	 * Shared by every panel instance. It stays null until the first panel builds its tree through
	 * getXInsertRootNode.
	 */
	private static XmlNode xInsertRootNode;

	/**
	 * Null until doOK runs, and after that the trimmed editor text that getScript returns.
	 */
	private String script;

	private SyntaxDocument document;
	private Action undoAction, redoAction;

	/**
	 * Each list is a stack of UndoableEdit whose last element is the top, and the two undo/redo
	 * handlers move edits between them.
	 */
	private List undoableEdits, redoableEdits;

	private ActionMap actionMap;
	private InputMap inputMap;

	BorderLayout borderLayout1 = new BorderLayout();
	JSyntaxTextArea textScript;
	JToolBar jToolBar1 = new JToolBar();
	JButton buttonRedo = new JButton();
	JButton buttonUndo = new JButton();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	Border border1;
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JLabel labelBegin = new JLabel();
	JLabel labelEnd = new JLabel();
	JSplitPane splitPane = new JSplitPane();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTree treeXInsert = new JTree();
	BorderLayout borderLayout5 = new BorderLayout();
	JLabel jLabel1 = new JLabel();

	public EventScriptPanel(final EventInfo info) {
		super();
		undoableEdits = new Vector();
		redoableEdits = new Vector();
		undoAction = new UndoAction(this);
		redoAction = new RedoAction(this);

		try {
			buttonUndo.setAction(undoAction);
			buttonRedo.setAction(redoAction);

			// With no frame both labels are blank, so no wrapper is shown. Otherwise the header
			// uses the string form of info.
			if (info.getEvent().isNoFrame()) {
				labelBegin.setText("");
				labelEnd.setText("");
			} else {
				labelBegin.setText("function " + info + " {");
				labelEnd.setText("}");
			}
			textScript = new JSyntaxTextArea();

			// The text area's own document is cast so edits on it can be listened to, and
			// setDocument installs that same instance again.
			document = (SyntaxDocument) textScript.getDocument();
			textScript.setDocument(document);
			textScript.setTokenMarker(new JavaScriptTokenMarker());

			if (info.getNode() != null) {
				textScript.setText(info.getNode().getContent());
			} else {
				textScript.setText(info.getEvent().getSampleCode());
			}

			// Puts the caret at the start with nothing selected after the text is loaded.
			textScript.select(0, 0);

			textScript.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
			// The listener is added only after setText, so the loaded text is not recorded as an
			// edit and refreshButtons starts with both actions disabled.
			document.addUndoableEditListener(this);
			refreshButtons();

			// Must come after textScript is created, because jbInit adds textScript to the editor
			// pane.
			jbInit();

			actionMap = new ActionMap();
			inputMap = new ComponentInputMap(this);

			actionMap.put("undo", undoAction);
			actionMap.put("redo", redoAction);

			// Both keystrokes resolve through actionMap to the same action objects the toolbar
			// buttons use, so keys and buttons share one enabled state.
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK),
					"undo");
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK),
					"redo");

			textScript.setActionMap(actionMap);
			textScript.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);

			treeXInsert.setCellRenderer(new XInsertTreeCellRenderer());
			// The tree's default root is refilled from the XML, then each top-level child is
			// expanded so its items show at once.
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) (treeXInsert
					.getModel().getRoot());
			XInsertTreeUtils.rebuild(rootNode, getXInsertRootNode());
			int ncount = rootNode.getChildCount();
			for (int i = 0; i < ncount; ++i) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode
						.getChildAt(i);
				treeXInsert.expandPath(new TreePath(node.getPath()));
			}
			treeXInsert.updateUI();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The file is parsed only on the first call. If parsing throws, the field stays null and a
	 * later call tries again. The path is resolved against the working directory.
	 */
	private static XmlNode getXInsertRootNode() throws XmlParseException,
			IOException {
		if (xInsertRootNode == null) {
			XmlBuilder builder = XmlFactory.createXmlBuilder();

			XmlDocument xmlDoc = builder.buildDocument(new File("configs/javascript-xinsert.xml"));
			xInsertRootNode = xmlDoc.getRootNode();
		}
		return xInsertRootNode;
	}

	@Override
	public void onShown() {
		textScript.grabFocus();
	}

	public boolean doCancel() {
		return true;
	}

	public boolean doClose() {
		return false;
	}

	public boolean doOK() {
		// Trimming removes surrounding whitespace, so whitespace-only text becomes an empty
		// string.
		script = StringUtils.trim(textScript.getText());
		return true;
	}

	public String getTitle() {
		return "Script Editor";
	}

	public boolean showOKnCancel() {
		return true;
	}

	private void jbInit() throws Exception {
		// Builds the toolbar above a split pane: the editor with its header and footer labels on
		// the left, and the scrolled X-Insert tree on the right. The divider starts at 450 of the
		// 800-pixel preferred width.
		border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
		this.setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		jPanel1.setBorder(border1);
		jPanel2.setLayout(borderLayout3);
		this.setPreferredSize(new Dimension(800, 520));
		this.addAncestorListener(new EventScriptPanelAncestorAdapter(this));
		jPanel3.setLayout(borderLayout4);
		jScrollPane1.setBorder(null);
		jPanel4.setLayout(borderLayout5);
		jLabel1.setBorder(null);
		jLabel1.setText(" X-Insert");
		treeXInsert.addMouseListener(new EventScriptPanelTreeMouseAdapter(this));
		treeXInsert.setRootVisible(false);
		treeXInsert.setShowsRootHandles(true);
		treeXInsert.addHierarchyBoundsListener(new EventScriptPanelHierarchyBoundsAdapter(this));
		splitPane.setBorder(null);
		jToolBar1.add(buttonUndo, null);
		jToolBar1.add(buttonRedo, null);
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jToolBar1, BorderLayout.NORTH);
		jPanel1.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(splitPane, BorderLayout.CENTER);
		splitPane.add(jPanel3, JSplitPane.LEFT);
		jPanel3.add(labelBegin, BorderLayout.NORTH);
		jPanel3.add(labelEnd, BorderLayout.SOUTH);
		jPanel3.add(textScript, BorderLayout.CENTER);
		splitPane.add(jPanel4, JSplitPane.RIGHT);
		jPanel4.add(jScrollPane1, BorderLayout.CENTER);
		jPanel4.add(jLabel1, BorderLayout.NORTH);
		jScrollPane1.getViewport().add(treeXInsert, null);
		splitPane.setDividerLocation(450);
	}

	public String getScript() {
		return script;
	}

	private void refreshButtons() {
		// Each action is enabled exactly when its stack is non-empty.
		undoAction.setEnabled(undoableEdits.size() > 0);
		redoAction.setEnabled(redoableEdits.size() > 0);
	}

	public void undoableEditHappened(UndoableEditEvent e) {
		undoableEdits.add(e.getEdit());
		refreshButtons();
	}

	public void undoActionPerformed(ActionEvent e) {
		int size = undoableEdits.size();
		if (size > 0) {
			// Pops the newest edit, reverts it and pushes it onto the redo stack, so repeated
			// undos walk back in reverse order.
			UndoableEdit edit = (UndoableEdit) undoableEdits.get(size - 1);
			edit.undo();
			undoableEdits.remove(size - 1);
			redoableEdits.add(edit);
			refreshButtons();
		}
	}

	public void redoActionPerformed(ActionEvent e) {
		int size = redoableEdits.size();
		if (size > 0) {
			// Mirror of undo: reapplies the newest undone edit and returns it to the undo stack.
			UndoableEdit edit = (UndoableEdit) redoableEdits.get(size - 1);
			edit.redo();
			redoableEdits.remove(size - 1);
			undoableEdits.add(edit);
			refreshButtons();
		}
	}

	private long lastClickXInsertTree;
	private TreePath lastClickedPath;

	// A second click on the same item within 400 ms inserts its content into the script
	void treeXInsert_mouseClicked(MouseEvent e) {
		// The path is read before the button check, so it is the selection after this click.
		TreePath path = treeXInsert.getSelectionPath();
		if (e.getButton() == MouseEvent.BUTTON1) {
			long now = System.currentTimeMillis();
			// Paths are compared by reference, so the insert happens only when the tree returns
			// the same TreePath object for both clicks. For example, clicks at 1000 ms and 1300 ms
			// on one item insert, but clicks at 1000 ms and 1500 ms do not.
			if (lastClickedPath == path && now - lastClickXInsertTree < 400
					&& path != null) {
				XInsertTreeNode node = (XInsertTreeNode) path
						.getLastPathComponent();
				// Only nodes of type 2 insert content, and the text replaces the current selection
				// through setMagicSelectedText.
				if (node != null && node.getType() == 2) {
					textScript.setMagicSelectedText(
							XInsertTreeUtils.getXInsertContent(node));
				}
			}
			// Updated on every left click, including one that inserted, so a third quick click on
			// the same item inserts again.
			lastClickXInsertTree = now;
			lastClickedPath = path;
		}

	}

	void treeXInsert_ancestorResized(HierarchyEvent e) {
		// Keeps about 180 pixels for the tree. A width of 800 puts the divider at 620, while a
		// width of 450 gives 270, which is not above 300, so the divider stays put.
		double location = getSize().getWidth() - 180f;
		if (location > 300) {
			splitPane.setDividerLocation((int) location);
		}
	}

}

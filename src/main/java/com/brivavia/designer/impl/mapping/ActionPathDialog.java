/*
 * A modal dialog for picking an action path for a mapping node, in one of two ways. On the Actions
 * tab the user picks a mapping file from the list and then a controller or action in its tree. On
 * the Web Files tab the user picks a file under the project's web root. Each selection writes a
 * path into the text field and sets the Context Relative box, and the user may still edit both.
 * showDialog loads the node's current values and blocks while the dialog is open; only OK copies
 * the field and box back for getPath and isContextRelative to return.
 */
package com.brivavia.designer.impl.mapping;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlParseException;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ActionPathDialog extends JDialog {
	/**
	 * The edited mapping document; its root's prefix, its project's files and its own file entry
	 * all feed the dialog.
	 */
	private MappingDocument document;
	/**
	 * Both start as the node's attribute values in showDialog and are replaced from the checkbox
	 * and text field only by OK.
	 */
	private boolean contextRelative;
	private String path;
	/**
	 * The edited document root's prefix attribute, which treeAction_valueChanged compares with the
	 * selected file's prefix.
	 */
	private String prefix;
	/**
	 * False until OK is pressed; showDialog returns it once the modal dialog closes.
	 */
	private boolean okSelected;
	/**
	 * Rebuilt for each selected mapping file, while the file tree model is filled once in the
	 * constructor.
	 */
	private DefaultTreeModel treeModelAction;
	private DefaultTreeModel treeModelFile;

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	Border border1;
	JPanel jPanel2 = new JPanel();
	JButton buttonOK = new JButton();
	JButton buttonCancel = new JButton();
	Border border3;
	JSplitPane jSplitPane1 = new JSplitPane();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList listUnit = new JList();
	JScrollPane jScrollPane2 = new JScrollPane();
	JTree treeAction = new JTree();
	Border border2;
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	Border border4;
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JScrollPane jScrollPane3 = new JScrollPane();
	JTree treeFile = new JTree();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel5 = new JPanel();
	JTextField textFieldPath = new JTextField();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	JPanel jPanel6 = new JPanel();
	JCheckBox checkboxRelative = new JCheckBox();
	FlowLayout flowLayout1 = new FlowLayout();
	BorderLayout borderLayout5 = new BorderLayout();

	/**
	 * The web file tree is filled here, before layout, while the action tree stays empty until a
	 * mapping file is selected in showDialog.
	 */
	public ActionPathDialog(Frame frame, MappingDocument document) {
		super(frame, "Select Action Path", true);
		
		this.document = document;
		this.treeModelAction = new DefaultTreeModel(null);
		treeAction.setModel(treeModelAction);
		treeAction.setCellRenderer(new ActionPathDialogTreeActionCellRenderer());
		
		this.treeModelFile = new DefaultTreeModel(null);
		treeFile.setModel(treeModelFile);
		treeFile.setCellRenderer(new ActionPathDialogTreeFileCellRenderer());
		refreshWebFiles();
		
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// A layout failure is passed to ExceptionHandler and construction goes on with
			// whatever was built.
			jbInit();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
		// Centers on the owner from the owner's location. For example, a 550-pixel-wide
		// dialog over a 1000-pixel frame is shifted by 225.
		if (frame != null) {
			Dimension dlgSize = getPreferredSize();
			Dimension frmSize = frame.getSize();
			Point loc = frame.getLocation();
			setLocation(
					(frmSize.width - dlgSize.width) / 2 + loc.x,
					(frmSize.height - dlgSize.height) / 2 + loc.y);
		}
		// pack sizes the window from the preferred sizes set in jbInit and keeps the location set
		// above.
		pack();
		setModal(true);
	}
	/**
	 * Puts the path label and field above the Context Relative box at the top, the two tabs in the
	 * center and OK and Cancel at the bottom; the Actions tab splits the mapping file list on the
	 * left from the action tree on the right.
	 */
	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(8,8,8,8);
		border3 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		border2 = BorderFactory.createEmptyBorder();
		border4 = BorderFactory.createEmptyBorder(2,2,2,2);
		panel1.setLayout(borderLayout1);
		panel1.setBorder(border1);
		panel1.setPreferredSize(new Dimension(550, 450));
		buttonOK.setText("OK");
		buttonOK.addActionListener(new ActionPathDialog_buttonOK_actionAdapter(this));
		buttonCancel.setText("Cancel");
		buttonCancel.addActionListener(new ActionPathDialog_buttonCancel_actionAdapter(this));
		borderLayout1.setHgap(0);
		borderLayout1.setVgap(0);
		jSplitPane1.setBorder(border3);
		jSplitPane1.setDividerSize(6);
		jSplitPane1.setLastDividerLocation(100);
		listUnit.addListSelectionListener(new ActionPathDialog_listUnit_listSelectionAdapter(this));
		listUnit.setAutoscrolls(false);
		listUnit.setBorder(border2);
		treeAction.setBorder(border2);
		// The root only holds the file's root XML node, so it is hidden and controllers show as
		// top-level entries with handles.
		treeAction.setRootVisible(false);
		treeAction.setShowsRootHandles(true);
		treeAction.addTreeSelectionListener(new ActionPathDialog_treeAction_treeSelectionAdapter(this));
		jScrollPane1.setBorder(border2);
		jScrollPane2.setBorder(border2);
		jPanel3.setLayout(borderLayout3);
		jPanel3.setBorder(border4);
		jPanel4.setBorder(border4);
		jPanel4.setLayout(borderLayout4);
		treeFile.addTreeSelectionListener(new ActionPathDialog_treeFile_treeSelectionAdapter(this));
		jPanel5.setLayout(borderLayout2);
		textFieldPath.setText("");
		borderLayout2.setHgap(2);
		jLabel1.setText("Action Path");
		jPanel1.setLayout(borderLayout5);
		checkboxRelative.setText("Context Relative");
		jPanel6.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		getContentPane().add(panel1);
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(buttonOK, null);
		jPanel2.add(buttonCancel, null);
		jSplitPane1.add(jScrollPane1, JSplitPane.LEFT);
		jSplitPane1.add(jScrollPane2, JSplitPane.RIGHT);
		panel1.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jPanel6, BorderLayout.CENTER);
		jPanel6.add(checkboxRelative, null);
		jPanel1.add(jPanel5, BorderLayout.NORTH);
		jPanel5.add(jLabel1, BorderLayout.WEST);
		jPanel5.add(textFieldPath, BorderLayout.CENTER);
		// Web Files is added before Actions, so it is the first tab and the one shown on opening.
		jTabbedPane1.add(jPanel4, "Web Files");
		jPanel4.add(jScrollPane3, BorderLayout.CENTER);
		jScrollPane3.getViewport().add(treeFile, null);
		jScrollPane2.getViewport().add(treeAction, null);
		jScrollPane1.getViewport().add(listUnit, null);
		jTabbedPane1.add(jPanel3, "Actions");
		jPanel3.add(jSplitPane1, BorderLayout.CENTER);
		panel1.add(jTabbedPane1, BorderLayout.CENTER);
		
		// Puts the divider 150 pixels from the left once both sides are in the split pane.
		jSplitPane1.setDividerLocation(150);
	}

	/**
	 * The document's XML must have a root node, since its prefix is read first; the call blocks
	 * until OK or Cancel closes the dialog and returns true only for OK.
	 */
	public boolean showDialog(XmlNode node) {
		this.prefix = document.getXmlDoc().getRootNode().getAttribute("prefix");
		this.path = node.getAttribute("path");
		this.contextRelative = node.getAttributeBoolean("contextRelative");
		
		textFieldPath.setText(path);
		checkboxRelative.setSelected(contextRelative);
		// Mapping files are listed only when the project root has a mapping child; otherwise the
		// list and the Actions tree stay empty.
		FileInfo mappingRootInfo = document.getProject().getRootFileInfo().getChild("mapping");
		if (mappingRootInfo != null) {
			Vector data = new Vector();
			addUnits(data, mappingRootInfo);
			listUnit.setListData(data);
			// If the edited document's file is among the listed ones, selecting it fires
			// listUnit_valueChanged, so the Actions tree opens on the current file.
			listUnit.setSelectedValue(document.getFileInfo(), true);
		}
		// show blocks here because the dialog is modal, so okSelected is read only after OK or
		// Cancel has disposed it.
		show();
		return okSelected;
	}

	/**
	 * Collects the mapping files of the folder and of its subfolders, depth first.
	 */
	private void addUnits(Vector data, FileInfo folder) {
		for (Iterator iter = folder.getChildren().values().iterator(); iter.hasNext();) {
			FileInfo child = (FileInfo)iter.next();
			// Folders are not listed themselves; each file is added as its FileInfo, which
			// listUnit_valueChanged casts back.
			if (child.isDirectory()) {
				addUnits(data, child);
			} else {
				data.add(child);
			}
		}
	}

	/**
	 * This is the only handler that commits the field and box, so getPath and isContextRelative
	 * reflect edits only after OK.
	 */
	void buttonOK_actionPerformed(ActionEvent e) {
		this.path = textFieldPath.getText();
		this.contextRelative = checkboxRelative.isSelected();
		this.okSelected = true;
		dispose();
	}

	/**
	 * Leaves okSelected false, and path and contextRelative as they were read from the node.
	 */
	void buttonCancel_actionPerformed(ActionEvent e) {
		dispose();
	}
	
	/**
	 * The tree's root is the web root itself, so treeFile_valueChanged leaves its name out of the
	 * paths it builds.
	 */
	private void refreshWebFiles() {
		FileInfo webRootFile = document.getProject().getWebFileInfo();
		DefaultMutableTreeNode fileRoot = new DefaultMutableTreeNode(new FileTreeObject(webRootFile));
		refreshWebFiles(fileRoot);
		treeModelFile.setRoot(fileRoot);
		treeFile.updateUI();
	}
	
	/**
	 * Adds every child of the node's FileInfo, file or folder, and recurses into each, so the
	 * whole web tree is built at once in the key order of the children map.
	 */
	private void refreshWebFiles(DefaultMutableTreeNode node) {
		FileTreeObject fileObject = (FileTreeObject)node.getUserObject();
		FileInfo file = fileObject.getFileInfo();
		Map children = file.getChildren();
		for (Iterator iter = children.keySet().iterator(); iter.hasNext();) {
			String name = (String)iter.next();
			FileInfo child = (FileInfo)children.get(name);
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(new FileTreeObject(child));
			refreshWebFiles(childNode);
			node.add(childNode);
		}
	}

	/**
	 * Uses the project's open document for the file when there is one and otherwise parses the
	 * file from disk, then builds a root for the file, one node for each controllers/controller
	 * element and, under each, one node for each named child.
	 */
	void listUnit_valueChanged(ListSelectionEvent e) {
		try {
			FileInfo fileInfo = (FileInfo)listUnit.getSelectedValue();
			XmlDocument xmlDoc;

			Project project = document.getProject();
			XmlBasedDocument doc = (XmlBasedDocument) project.getDocument(fileInfo);
			if (doc != null) {
				xmlDoc = doc.getXmlDoc();
			} else {
				xmlDoc = XmlFactory.createXmlBuilder().buildDocument(new File(fileInfo.getAbsolutePath()));
			}
			
			DefaultMutableTreeNode root = new DefaultMutableTreeNode();
			root.setUserObject(new ActionTreeObject(ActionTreeObject.ROOT, xmlDoc.getRootNode()));
			
			XmlNode[] controllerNodes = xmlDoc.getNodesByXPath("controllers/controller");
			for (int i = 0; i < controllerNodes.length; i++) {
				XmlNode controllerElmt = controllerNodes[i];
				ActionTreeObject controllerObj = new ActionTreeObject(ActionTreeObject.CONTROLLER, controllerElmt);
				DefaultMutableTreeNode controllerNode = new DefaultMutableTreeNode(controllerObj);
				root.add(controllerNode);
				
				// Every child element with a non-empty name is listed, not only action elements;
				// unnamed ones, such as the first action the access controller wizard adds, are
				// left out because paths are built from names.
				XmlNode[] actionElmts = controllerElmt.getChildren();
				for (int j = 0; j < actionElmts.length; j++) {
					XmlNode actionElmt = actionElmts[j];
					if (StringHelper.isNotEmpty(actionElmt.getAttribute("name"))) {
						ActionTreeObject actionObj = new ActionTreeObject(ActionTreeObject.ACTION, actionElmt);
						DefaultMutableTreeNode actionNode = new DefaultMutableTreeNode(actionObj);
						controllerNode.add(actionNode);
					}
				}
			}
			// The root is replaced only when loading succeeds; on a parse or I/O error the error
			// goes to ExceptionHandler and the previous tree stays.
			treeModelAction.setRoot(root);
		} catch (XmlParseException ex) {
			ExceptionHandler.processException(ex);
		} catch (IOException ex) {
			ExceptionHandler.processException(ex);
		}
		treeAction.updateUI();
	}

	/**
	 * Builds the path from the selected node: its controller name, then its action name if an
	 * action is selected, joined by dots and ended by .d.
	 */
	void treeAction_valueChanged(TreeSelectionEvent e) {
		StringBuffer path = new StringBuffer();
		
		DefaultMutableTreeNode node = null;
		TreePath treePath = treeAction.getSelectionPath();
		if (treePath != null) {
			// Index 0 is the hidden root, which holds the file's root XML node and so its prefix
			// attribute.
			node = (DefaultMutableTreeNode)treePath.getPathComponent(0);
			ActionTreeObject rootObj = (ActionTreeObject)node.getUserObject();
			XmlNode rootNode = rootObj.getNode();
			
			boolean relative = false;
			// With no file selected, or a file without a prefix, relative stays false and nothing
			// is prepended.
			FileInfo fileInfo = (FileInfo)listUnit.getSelectedValue();
			// The selected file's prefix is compared with the edited document's. A prefix that
			// differs is prepended, as in "/sys/access.d", and the context-relative flag is set only
			// when the prefixes match.
			if (fileInfo != null) {
				String _prefix = rootNode.getAttribute("prefix");
				if (StringHelper.isNotEmpty(_prefix)) {
					relative = _prefix.equals(prefix);
					if (!relative) {
						path.append("/" + _prefix);
					}
				}
			}
			
			// The root is hidden, so any selection includes the controller at index 1; toString on
			// its ActionTreeObject gives the name attribute.
			node = (DefaultMutableTreeNode)treePath.getPathComponent(1);
			path.append("/" + node.getUserObject() + ".");
			
			// For controller access and action login this gives /access.login.d; with the
			// controller alone it gives /access.d.
			if (treePath.getPathCount() > 2) {
				node = (DefaultMutableTreeNode)treePath.getPathComponent(2);
				path.append(node.getUserObject() + ".d");
			} else {
				path.append("d");
			}

			textFieldPath.setText(path.toString());
			checkboxRelative.setSelected(relative);
		}
	}

	/**
	 * Joins the names along the selected path from index 1, skipping the web root: main.jsp inside
	 * a folder named pages gives /pages/main.jsp, and the root alone gives an empty path. A web
	 * file path always clears Context Relative.
	 */
	void treeFile_valueChanged(TreeSelectionEvent e) {
		StringBuffer path = new StringBuffer();
		
		TreePath treePath = treeFile.getSelectionPath();
		if (treePath == null) {
			return;
		}
		for (int i = 1; i < treePath.getPathCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getPathComponent(i);
			FileTreeObject fileObject = (FileTreeObject)node.getUserObject();
			FileInfo fileInfo = fileObject.getFileInfo();
			path.append("/" + fileInfo.getName());		
		}
		
		textFieldPath.setText(path.toString());
		checkboxRelative.setSelected(false);
	}

	/**
	 * The node's path, or the field's text if OK was pressed.
	 */
	public String getPath() {
		return this.path;
	}

	public boolean isContextRelative() {
		return this.contextRelative;
	}
}

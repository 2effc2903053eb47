/*
 * Modal dialog that lets the user pick a dataset from the current project's module files and
 * reports it as a module path plus a dataset id. showDialog builds a tree of source folders and
 * module.xml files, then blocks in show() until a button or closing disposes the dialog. Module
 * nodes get a placeholder child so they can expand, and their Dataset entries are read only when
 * they are about to expand. Call setModule and setDataset before showDialog to preselect an entry,
 * and read the getters afterwards.
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class SourceDatasetDialog extends JDialog {

	/**
	 * Result codes held in modelResult; only OK makes showDialog return true.
	 */
	public final static int OK = 1;
	public final static int CANCEL = 2;

	/**
	 * Starts as CANCEL, so any way of leaving the dialog other than a valid OK reports false.
	 */
	private int modelResult = CANCEL;
	/**
	 * module and dataset carry the preselection into the dialog and, after OK, the chosen module
	 * path and dataset id out of it.
	 */
	private String module;
	private String dataset;

	private DefaultTreeModel treeDatasetModel;

	JPanel jPanel1 = new JPanel();
	Border border1;
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	Border border2;
	JScrollPane jScrollPane1 = new JScrollPane();
	JPanel jPanel2 = new JPanel();
	JButton buttonCancel = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton buttonOK = new JButton();
	JTree treeDataset = new JTree();

	/**
	 * Setup errors are reported through ExceptionHandler instead of thrown, so the dialog is still
	 * created.
	 */
	public SourceDatasetDialog(Frame parent) {
		super(parent);
		try {
			treeDatasetModel = new DefaultTreeModel(null);
			treeDataset.setModel(treeDatasetModel);
			treeDataset.setCellRenderer(new SourceDatasetTreeCellRenderer());

			jbInit();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}

		if (parent != null) {
			// Centers on the parent, e.g. an 800 wide frame at x 100 and a 300 wide dialog gives x
			// = (800 - 300) / 2 + 100 = 350.
			Dimension dlgSize = getPreferredSize();
			Dimension frmSize = parent.getSize();
			Point loc = parent.getLocation();
			setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
					(frmSize.height - dlgSize.height) / 2 + loc.y);
		}
		pack();

		// Being modal makes show() in showDialog block until dispose is called.
		setModal(true);
	}

	/**
	 * Each call replaces the root, so the tree is rebuilt from the project's source root every
	 * time the dialog is shown; the MOCK root itself is hidden by jbInit.
	 */
	private void initDatasetTree() {
		SourceDatasetTreeNode root = new SourceDatasetTreeNode(SourceDatasetTreeNode.MOCK);
		treeDatasetModel.setRoot(root);
		DesignerModel dm = DesignerModel.getInstance();

		Project project = dm.getProjectManager().getCurrentProject();
		FileInfo rootFile = project.getSourceFileInfo();
		searchSubFolder(root, rootFile);
		treeDataset.expandPath(new TreePath(root.getPath()));
		// Nodes were added with add, which fires no model events, so the tree is refreshed
		// explicitly.
		treeDataset.updateUI();
	}

	/**
	 * The root's modulePath is null, so top-level entries use their plain text; a module with text
	 * order inside folder sales gets the path sales.order.
	 */
	private String getModulePath(SourceDatasetTreeNode node, String subName) {
		String parentPath = node.getModulePath();
		if (parentPath == null) {
			return subName;
		} else {
			return parentPath + "." + subName;
		}
	}

	/**
	 * Walks the folder depth-first in the children map's iteration order: directories become
	 * FOLDER nodes, files whose type extension is module.xml become MODULE nodes, and other files
	 * are skipped.
	 */
	private void searchSubFolder(SourceDatasetTreeNode node, FileInfo folder) {
		Map children = folder.getChildren();
		Iterator iter = children.values().iterator();
		while (iter.hasNext()) {
			FileInfo child = (FileInfo) iter.next();
			if (child.isDirectory()) {
				SourceDatasetTreeNode folderNode = new SourceDatasetTreeNode(SourceDatasetTreeNode.FOLDER, child);
				folderNode.setModulePath(getModulePath(node, child.getText()));
				node.add(folderNode);
				searchSubFolder(folderNode, child);
			} else {
				if ("module.xml".equals(child.getType().getExtName())) {
					SourceDatasetTreeNode moduleNode = new SourceDatasetTreeNode(SourceDatasetTreeNode.MODULE, child);
					String modulePath = getModulePath(node, child.getText());
					moduleNode.setModulePath(modulePath);
					// The empty placeholder gives the module an expand handle before its datasets
					// are read.
					moduleNode.add(new DefaultMutableTreeNode());
					node.add(moduleNode);
					
					// For the preselected module, expanding runs treeDataset_treeWillExpand, which
					// loads the dataset nodes the loop then checks against the preselected id.
					if (modulePath.equals(module)) {
						treeDataset.expandPath(new TreePath(moduleNode.getPath()));
						int ncount = moduleNode.getChildCount();
						for (int j = 0; j < ncount; j++) {
							SourceDatasetTreeNode datasetNode = (SourceDatasetTreeNode) moduleNode.getChildAt(j);
							if (datasetNode.getUserObject().equals(dataset)) {
								treeDataset.setSelectionPath(new TreePath(datasetNode.getPath()));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Fills a module node with one DATASET node per Dataset element, using its id attribute.
	 * Errors are reported and leave the node with whatever children were added before the failure.
	 */
	private void searchModule(SourceDatasetTreeNode node) {

		try {
			FileInfo fileInfo = (FileInfo)node.getUserObject();
			if (!fileInfo.isDirectory()) {
				DesignerModel dm = DesignerModel.getInstance();
				Project project = dm.getProjectManager().getCurrentProject();
				XmlBasedDocument doc = (XmlBasedDocument) project.getDocument(
						fileInfo);
				
				XmlDocument xmlDoc;
				
				// An open document's in-memory XML is used, so unsaved edits are seen; otherwise
				// the file is parsed from disk.
				if (doc!=null){
					xmlDoc=doc.getXmlDoc();
				}
				else{
					xmlDoc= XmlFactory.createXmlBuilder().buildDocument(new File(fileInfo.getAbsolutePath()));
				}
				
				// Matches Dataset elements directly under a Datasets element at any depth.
				XmlNode[] datasetElmts = xmlDoc.getNodesByXPath(
						"//Datasets/Dataset");
				for (int i = 0; i < datasetElmts.length; i++) {
					XmlNode datasetElmt = datasetElmts[i];
					String id = datasetElmt.getAttributeString("id");
					SourceDatasetTreeNode datasetNode = new SourceDatasetTreeNode(SourceDatasetTreeNode.DATASET, id);
					node.add(datasetNode);
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	/**
	 * Builds the layout: caption on top, scrolling tree in the center, and right-aligned OK and
	 * Cancel buttons at the bottom.
	 */
	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(8, 8, 8, 8);
		border2 = BorderFactory.createEmptyBorder(4, 4, 4, 4);
		jPanel1.setBorder(border1);
		jPanel1.setLayout(borderLayout1);
		jLabel1.setBorder(border2);
		jLabel1.setText("Modules and Datasets:");
		jPanel2.setBorder(border2);
		jPanel2.setLayout(flowLayout1);
		buttonCancel.setPreferredSize(new Dimension(80, 26));
		buttonCancel.setText("Cancel");
		buttonCancel
				.addActionListener(new ModuleDatasetPanel_buttonCancel_actionAdapter(this));
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		buttonOK.setPreferredSize(new Dimension(80, 26));
		buttonOK.setText("OK");
		buttonOK.addActionListener(new ModuleDatasetPanel_buttonOK_actionAdapter(this));
		this.setTitle("Select a dataset");
		jScrollPane1.setPreferredSize(new Dimension(300, 300));
		treeDataset.setRootVisible(false);
		treeDataset.setShowsRootHandles(true);
		// This listener is what triggers lazy loading of module contents.
		treeDataset.addTreeWillExpandListener(new ModuleDatasetDialog_treeDataset_treeWillExpandAdapter(this));
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabel1, BorderLayout.NORTH);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(buttonOK, null);
		jPanel2.add(buttonCancel, null);
		jScrollPane1.getViewport().add(treeDataset, null);
	}

	/**
	 * Closing the window counts as Cancel before the default handling runs.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			modelResult = CANCEL;
			dispose();
		}
		super.processWindowEvent(e);
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getDataset() {
		return dataset;
	}

	public void setDataset(String dataset) {
		this.dataset = dataset;
	}

	/**
	 * Returns only after the modal dialog has been disposed.
	 */
	public boolean showDialog() {
		initDatasetTree();
		show();
		return (modelResult == OK);
	}

	/**
	 * Accepts only a DATASET node; anything else shows a warning and keeps the dialog open.
	 */
	void buttonOK_actionPerformed(ActionEvent e) {
		TreePath path = treeDataset.getSelectionPath();
		if (path == null) {
			ExceptionHandler.processException("Warning", "Please select a Dataset!");
			return;
		}
		SourceDatasetTreeNode node = (SourceDatasetTreeNode) path.getLastPathComponent();
		if (node.getType() != SourceDatasetTreeNode.DATASET) {
			ExceptionHandler.processException("Warning", "Please select a Dataset!");
			return;
		}
		// A dataset node's parent is always its MODULE node, so the module path comes from there.
		module = ((SourceDatasetTreeNode) node.getParent()).getModulePath();
		dataset = (String) node.getUserObject();
		modelResult = OK;
		dispose();
	}

	void buttonCancel_actionPerformed(ActionEvent e) {
		modelResult = CANCEL;
		dispose();
	}

	void treeDataset_treeWillExpand(TreeExpansionEvent e)
			throws ExpandVetoException {
		SourceDatasetTreeNode node = (SourceDatasetTreeNode) e.getPath().getLastPathComponent();
		if (node.getType() == SourceDatasetTreeNode.MODULE) {
			// The expanded flag is never set in this dialog, so each expansion clears the
			// children, including the placeholder, and reads the datasets again.
			if (!node.getExpanded()) {
				node.removeAllChildren();
				searchModule(node);
			}
		}
	}
}

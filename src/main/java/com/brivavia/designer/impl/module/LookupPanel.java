/*
 * Edits the lookup settings of one field node: which module file, dataset and field it looks up,
 * and the pairs of key fields that join the two. The module tree mirrors the project's source
 * folders and lists only module.xml files. Selecting a module parses its datasets and fields into
 * the field tree. Selecting in that tree fills the lookup-field list, and Add pairs it with a
 * source field (a sibling of the edited node) in the relations list. doOK writes the five lookup
 * attributes back through the property inspector.
 */
package com.brivavia.designer.impl.module;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.FileInfo;
import com.brivavia.designer.model.Project;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.StringUtils;

public class LookupPanel extends PopupPanel {
	/**
	 * Holds the hidden root whose children mirror the project's source folders; initDatasetTree
	 * replaces the root once.
	 */
	private DefaultTreeModel treeModuleModel;
	/**
	 * Starts with a null root; searchModule installs a new root on each module selection, with
	 * datasets at level 1 and fields at level 2.
	 */
	private DefaultTreeModel treeFieldModel;
	private PropertyInspector inspector;
	/**
	 * The field node whose lookup attributes are read in the constructor and written back in doOK;
	 * its parent's children supply the source field names.
	 */
	private XmlNode editingNode;

	GridLayout gridLayout2 = new GridLayout();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel3 = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel10 = new JPanel();
	JLabel jLabel4 = new JLabel();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTree treeModule = new JTree();
	JScrollPane jScrollPane2 = new JScrollPane();
	Border border2;
	Border border3;
	JTree treeField = new JTree();
	BorderLayout borderLayout4 = new BorderLayout();
	JButton buttonRemove = new JButton();
	JButton buttonAdd = new JButton();
	JLabel jLabel6 = new JLabel();
	JScrollPane jScrollPane3 = new JScrollPane();
	JPanel jPanel9 = new JPanel();
	JList listRelation = new JList();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	Border border1;
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JList listSourceField = new JList();
	JLabel jLabel1 = new JLabel();
	GridLayout gridLayout1 = new GridLayout();
	JList listLookupField = new JList();
	JPanel jPanel6 = new JPanel();
	JLabel jLabel5 = new JLabel();
	JScrollPane jScrollPane4 = new JScrollPane();
	JPanel jPanel11 = new JPanel();
	JPanel jPanel12 = new JPanel();
	JScrollPane jScrollPane5 = new JScrollPane();
	BorderLayout borderLayout7 = new BorderLayout();
	BorderLayout borderLayout8 = new BorderLayout();

	public LookupPanel(PropertyInspector inspector, XmlNode aEditingNode) {
		this.inspector = inspector;
		editingNode = aEditingNode;

		listSourceField.setModel(new DefaultListModel());
		listLookupField.setModel(new DefaultListModel());
		listRelation.setModel(new DefaultListModel());

		treeModuleModel = new DefaultTreeModel(null);
		treeModule.setModel(treeModuleModel);
		treeModule
				.setCellRenderer(new LookupDialogModuleTreeCellRenderer());

		treeFieldModel = new DefaultTreeModel(null);
		treeField.setModel(treeFieldModel);
        treeField.setCellRenderer(new LookupDialogFieldTreeCellRenderer());

		initDatasetTree();

		DefaultListModel model = (DefaultListModel) listSourceField.getModel();
		// The editing node's parent is taken as the container of its sibling fields, so every
		// child's name, the edited one included, becomes a selectable source field.
		XmlNode fieldsNode = aEditingNode.getParent();
		XmlNode[] fieldNodes = fieldsNode.getChildren();
		for (int i = 0; i < fieldNodes.length; i++) {
			XmlNode fieldNode = fieldNodes[i];
			model.addElement(fieldNode.getAttribute("name"));
		}

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// A failure while building the layout is only printed; construction still goes on to
		// restore the saved settings.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The field's current settings are selected and listed, so OK keeps what the user leaves.
		String[] names = StringUtils.split(aEditingNode.getAttributeString("lookupModule"), ".");
		DefaultMutableTreeNode module = (DefaultMutableTreeNode) treeModuleModel.getRoot();
		// Each name descends one level; once a name is missing, child returns null and every later
		// step stays null, so nothing is selected.
		for (int i = 0; i < names.length; i++) {
			module = child(module, names[i]);
		}
		if (module != null && names.length > 0) {
			// This runs after jbInit attached the selection listener, so selecting the module
			// fires treeModule_valueChanged, which fills the field tree that the next lookup
			// searches.
			treeModule.setSelectionPath(new TreePath(module.getPath()));
		}
		// Dataset, then field, are matched under the field tree's root; with no module selected
		// that root is null, so field comes out null.
		DefaultMutableTreeNode field = child(child((DefaultMutableTreeNode) treeFieldModel.getRoot(),
				aEditingNode.getAttributeString("lookupDataset")), aEditingNode.getAttributeString("lookupField"));
		if (field != null) {
			treeField.setSelectionPath(new TreePath(field.getPath()));
		}
		String[] keys = StringUtils.split(aEditingNode.getAttributeString("keyFields"), ",");
		String[] lookupKeys = StringUtils.split(aEditingNode.getAttributeString("lookupKeyFields"), ",");
		// Key lists pair up by position and stop at the shorter one, e.g. keyFields "a,b" with
		// lookupKeyFields "x" yields only the relation a = x.
		for (int i = 0; i < keys.length && i < lookupKeys.length; i++) {
			((DefaultListModel) listRelation.getModel()).addElement(new LookupRelation(keys[i], lookupKeys[i]));
		}
	}

	/** The child of parent whose text is text; null if there is none. */
	private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String text) {
		// A null parent ends the loop at once, which lets callers chain lookups without null
		// checks; matching uses String.valueOf of each user object, so FileInfo nodes match on
		// their string form.
		for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (text.equals(String.valueOf(child.getUserObject()))) {
				return child;
			}
		}
		return null;
	}

	private void initDatasetTree() {
		// The root is hidden by setRootVisible(false) in jbInit, so only its children show.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		treeModuleModel.setRoot(root);

		DesignerModel dm = DesignerModel.getInstance();
		Project project = dm.getProjectManager().getCurrentProject();
		FileInfo rootFile = project.getSourceFileInfo();
		searchSubFolder(root, rootFile);
		// Expanding the root shows the top-level folders and modules at once.
		treeModule.expandPath(new TreePath(root.getPath()));
	}

	/**
	 * Mirrors folder recursively: every subdirectory becomes a node, even one holding no modules,
	 * and a plain file is added only when its type's extension name is module.xml. Child order
	 * follows the iteration order of the map from getChildren.
	 */
	private void searchSubFolder(DefaultMutableTreeNode node, FileInfo folder) {
		Map children = folder.getChildren();
		Iterator iter = children.values().iterator();
		while (iter.hasNext()) {
			FileInfo child = (FileInfo)iter.next();
			if (child.isDirectory()) {
				DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode(child);
				node.add(folderNode);
				searchSubFolder(folderNode, child);
			}
			else {
				if ("module.xml".equals(child.getType().getExtName())) {
					DefaultMutableTreeNode moduleNode = new DefaultMutableTreeNode(child);
					node.add(moduleNode);
				}
			}
		}
	}

	private void searchModule(FileInfo fileInfo) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		// A fresh root is installed first, so an earlier module's datasets disappear even when
		// this node is a folder or fails to load.
		treeFieldModel.setRoot(root);
		try {
			// Folder nodes reach this method too; for them the field tree stays empty.
			if (!fileInfo.isDirectory()) {
				DesignerModel dm = DesignerModel.getInstance();
				Project project = dm.getProjectManager().getCurrentProject();
				XmlBasedDocument doc = (XmlBasedDocument)project.getDocument(fileInfo);
				XmlDocument xmlDoc;
				// An open document is read from its in-memory XML, so unsaved edits show;
				// otherwise the file is parsed from disk.
				if (doc != null) {
					xmlDoc = doc.getXmlDoc();
				}
				else {
					xmlDoc = XmlFactory.createXmlBuilder().buildDocument(new File(fileInfo.getAbsolutePath()));
				}
				// Each Datasets/Dataset element anywhere in the document becomes a level-1 node
				// named by its id, holding one level-2 node per child of its Fields element.
				XmlNode[] datasetElmts = xmlDoc.getNodesByXPath("//Datasets/Dataset");
				for (int i = 0; i < datasetElmts.length; i++) {
					XmlNode datasetElmt = datasetElmts[i];
					DefaultMutableTreeNode datasetNode = new DefaultMutableTreeNode(datasetElmt.getAttributeString("id"));
					root.add(datasetNode);
					XmlNode fieldsElmt = datasetElmt.getChild("Fields");
					XmlNode[] fieldElmts = fieldsElmt.getChildren();
					for (int j = 0; j < fieldElmts.length; j++) {
						XmlNode fieldElmt = fieldElmts[j];
						DefaultMutableTreeNode fieldNode = new DefaultMutableTreeNode(fieldElmt.getAttributeString("name"));
						datasetNode.add(fieldNode);
					}
				}
			}
		}
		catch (Exception ex) {
			// Any load or parse error goes to ExceptionHandler; nodes added before the failure
			// stay in the tree.
			ExceptionHandler.processException(ex);
		}
		treeField.expandPath(new TreePath(root.getPath()));
	}

	/**
	 * Builds the layout: a two-column top row with the module and field trees, and below it the
	 * source and lookup field lists side by side, then the Add and Remove buttons above the
	 * relations list.
	 */
	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(5, 5, 0, 5);
		gridLayout2.setHgap(10);
		gridLayout2.setRows(1);
		gridLayout2.setVgap(0);
		gridLayout2.setColumns(2);
		jPanel1.setLayout(gridLayout2);
		jLabel3.setBorder(border2);
		jLabel3.setText("LookupModule:");
		jPanel7.setLayout(borderLayout1);
		jPanel10.setLayout(borderLayout6);
		jLabel4.setBorder(border2);
		jLabel4.setRequestFocusEnabled(true);
		jLabel4.setText("LookupField:");
		jPanel5.setLayout(borderLayout2);
		jPanel7.setOpaque(true);
		jPanel5.setOpaque(true);
		jPanel5.setRequestFocusEnabled(true);
		treeModule.setRootVisible(false);
		treeModule.setShowsRootHandles(true);
		treeModule.addTreeSelectionListener(new
				LookupDialog_treeModule_treeSelectionAdapter(this));
		treeField.setRootVisible(false);
		treeField.setScrollsOnExpand(true);
		treeField.setShowsRootHandles(true);
		treeField.addTreeSelectionListener(new
				LookupDialog_treeField_treeSelectionAdapter(this));
		setLayout(borderLayout4);
		setBorder(border1);
		setPreferredSize(new Dimension(500, 410));
		buttonRemove.setText("Remove");
		buttonRemove.addActionListener(new LookupPanel_buttonRemove_actionAdapter(this));
		buttonAdd.setText("Add");
		buttonAdd.addActionListener(new LookupPanel_buttonAdd_actionAdapter(this));
		jLabel6.setText("Join Relations");
		jLabel6.setToolTipText("");
		jScrollPane3.setRequestFocusEnabled(true);
		jScrollPane3.setOpaque(true);
		// Single selection lets Remove act on exactly one relation.
		listRelation.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jPanel2.setLayout(borderLayout5);
		jPanel1.setOpaque(true);
		jPanel1.setPreferredSize(new Dimension(164, 140));
		jPanel3.setLayout(borderLayout3);
		// Both field lists start disabled and are enabled only while a field node (level 2) is
		// selected in the field tree.
		listSourceField.setEnabled(false);
		listSourceField.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jLabel1.setRequestFocusEnabled(true);
		jLabel1.setText("Lookup Fields");
		listLookupField.setEnabled(false);
		listLookupField.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jPanel6.setLayout(gridLayout1);
		jLabel5.setText("Source Fields");
		jLabel5.setRequestFocusEnabled(true);
		jScrollPane4.setOpaque(true);
		jPanel11.setLayout(borderLayout7);
		jPanel12.setLayout(borderLayout8);
		jScrollPane5.setOpaque(true);
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(10);
		gridLayout1.setRows(1);
		jPanel6.setPreferredSize(new Dimension(528, 140));
		borderLayout1.setHgap(0);
		borderLayout1.setVgap(2);
		borderLayout2.setVgap(2);
		borderLayout7.setHgap(0);
		borderLayout7.setVgap(2);
		borderLayout8.setHgap(0);
		borderLayout8.setVgap(2);
		borderLayout4.setHgap(0);
		borderLayout4.setVgap(4);
		borderLayout3.setHgap(0);
		borderLayout3.setVgap(4);
		borderLayout6.setHgap(0);
		borderLayout6.setVgap(2);
		jPanel9.add(buttonAdd, null);
		jPanel9.add(buttonRemove, null);
		jPanel3.add(jPanel6, BorderLayout.NORTH);
		jPanel12.add(jLabel5, BorderLayout.NORTH);
		jPanel12.add(jScrollPane5, BorderLayout.CENTER);
		jScrollPane5.getViewport().add(listSourceField, null);
		jPanel6.add(jPanel12, null);
		jPanel6.add(jPanel11, null);
		jPanel11.add(jLabel1, BorderLayout.NORTH);
		jPanel11.add(jScrollPane4, BorderLayout.CENTER);
		jScrollPane4.getViewport().add(listLookupField, null);
		jPanel7.add(jLabel3, BorderLayout.NORTH);
		jPanel7.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(treeModule, null);
		jPanel5.add(jLabel4, BorderLayout.NORTH);
		jPanel5.add(jScrollPane2, BorderLayout.CENTER);
		add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jPanel2, BorderLayout.CENTER);
		jScrollPane2.getViewport().add(treeField, null);
		jPanel2.add(jPanel10, BorderLayout.CENTER);
		jPanel1.add(jPanel7, null);
		jPanel1.add(jPanel5, null);
		jPanel10.add(jLabel6, BorderLayout.NORTH);
		jPanel10.add(jScrollPane3, BorderLayout.CENTER);
		jPanel2.add(jPanel9, BorderLayout.NORTH);
		jScrollPane3.getViewport().add(listRelation, null);
		add(jPanel1,  BorderLayout.NORTH);
	}

	void treeModule_valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeModule.getLastSelectedPathComponent();
		// The node is null when the selection is cleared; the field tree is then left as it was.
		// Folder and module-file nodes both carry a FileInfo.
		if (node != null) {
			FileInfo fileInfo = (FileInfo)node.getUserObject();
			searchModule(fileInfo);
		}
	}

	void treeField_valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeField.getLastSelectedPathComponent();
		if (node != null) {
			// Level 2 is a field; selecting a dataset (level 1) disables the lists but still
			// refills the lookup list below.
			boolean isField = node.getLevel() == 2;
			listSourceField.setEnabled(isField);
			listLookupField.setEnabled(isField);
			DefaultListModel model = (DefaultListModel)listLookupField.getModel();
			model.removeAllElements();
			TreePath path = treeField.getSelectionPath();
			// Component 1 is the dataset node both when a dataset and when one of its fields is
			// selected, so the lookup list shows all fields of that dataset.
			DefaultMutableTreeNode datasetNode = (DefaultMutableTreeNode)path.getPathComponent(1);
			int ccount = datasetNode.getChildCount();
			for (int i = 0; i < ccount; i++) {
				DefaultMutableTreeNode fieldNode = (DefaultMutableTreeNode)datasetNode.getChildAt(i);
				model.addElement(fieldNode.getUserObject());
			}
		}
	}

	public boolean doCancel() {
		return true;
	}

	public boolean doClose() {
		return false;
	}

	/**
	 * Every lookup attribute is written, as an empty string when nothing is selected; the panel
	 * opens on the earlier values, so only what the user changed differs.
	 */
	public boolean doOK() {
		StringBuffer moduleName = new StringBuffer();
		TreePath path = treeModule.getSelectionPath();
		// With no selection, or only the root, the module name stays empty.
		int pcount = (path != null) ? path.getPathCount() : 0;
		if (pcount > 1) {
			// Components from index 1 skip the hidden root and are joined with dots, e.g. nodes
			// showing a then m give "a.m", the form the constructor splits again.
			for (int i = 1; i < pcount; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getPathComponent(i);
				if (moduleName.length() > 0) {
					moduleName.append(".");
				}
				moduleName.append(node.getUserObject());
			}
		}
		inspector.setNodeProperty(editingNode, "lookupModule", moduleName.toString());

		String lookupDataset = "";
		String lookupField = "";
		path = treeField.getSelectionPath();
		// Only a full root-dataset-field path counts; a dataset selected alone stores an empty
		// dataset and field.
		if (path != null && path.getPathCount() == 3) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getPathComponent(1);
			lookupDataset = (String)node.getUserObject();
			node = (DefaultMutableTreeNode)path.getPathComponent(2);
			lookupField = (String)node.getUserObject();
		}
		inspector.setNodeProperty(editingNode, "lookupDataset", lookupDataset);
		inspector.setNodeProperty(editingNode, "lookupField", lookupField);

		String sourceKeyFields = "";
		String lookupKeyFields = "";
		DefaultListModel model = (DefaultListModel) listRelation.getModel();
		int count = model.getSize();
		// Relations are written in list order as two parallel comma lists, e.g. a = x and b = y
		// give keyFields "a,b" and lookupKeyFields "x,y"; an empty list writes two empty strings.
		for (int i = 0; i < count; i++) {
			LookupRelation lookup = (LookupRelation) model.getElementAt(i);
			if (i > 0) {
				sourceKeyFields += ",";
				lookupKeyFields += ",";
			}
			sourceKeyFields += lookup.getSourceField();
			lookupKeyFields += lookup.getLookupField();
		}
		inspector.setNodeProperty(editingNode, "keyFields", sourceKeyFields);
		inspector.setNodeProperty(editingNode, "lookupKeyFields", lookupKeyFields);

		// Refreshes the inspector once, after all five attributes are set.
		inspector.refreshAll();
		return true;
	}

	public String getTitle() {
		return "Lookup Field Wizard";
	}

	public boolean showOKnCancel() {
		return true;
	}

	void buttonAdd_actionPerformed(ActionEvent e) {
		String sourceField = (String) listSourceField.getSelectedValue();
		String lookupField = (String) listLookupField.getSelectedValue();
		// Both a source and a lookup field must be selected; otherwise the user is told and
		// nothing is added.
		if (StringHelper.isNotEmpty(sourceField) && StringHelper.isNotEmpty(lookupField)) {
			LookupRelation lookup = new LookupRelation(sourceField, lookupField);
			DefaultListModel model = (DefaultListModel) listRelation.getModel();
			// contains uses LookupRelation.equals, so a pair with the same two names is not added
			// twice.
			if (!model.contains(lookup)) {
				model.addElement(lookup);
			}
		}
		else {
			JOptionPane.showMessageDialog(this, "Please select a pair of 'Field'!");
		}
	}

	void buttonRemove_actionPerformed(ActionEvent e) {
		LookupRelation lookup = (LookupRelation)listRelation.getSelectedValue();
		if (lookup != null) {
			DefaultListModel model = (DefaultListModel)listRelation.getModel();
			// removeElement drops the first equal entry; because Add keeps duplicates out, that is
			// the selected one.
			model.removeElement(lookup);
		}
	}
}

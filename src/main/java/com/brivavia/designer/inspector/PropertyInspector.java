/*
 * Builds a Swing properties inspector for an XML-backed document. The left side holds an outline
 * tree of the document's nodes; the right side holds a property-name table beside a value table
 * whose cells share one renderer and one editor. Selecting in the tree drives
 * refreshCurrentSelection, which collects the editable nodes, merges their property names and
 * rebuilds both tables, the insert menu and the toolbar buttons for the selected rule. Edits go
 * through setNodeProperty, insertNode and deleteNodes of the parent editor, grouped into
 * operation-history queues so undo and redo treat each action as one step, and changes made here
 * notify observers with this inspector as the argument.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.ExtTools;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.ExMenuItem;
import com.brivavia.designer.control.ToolButton;
import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.impl.datasource.DBPoolDialog;
import com.brivavia.designer.impl.xml.NestedXmlBasedDocumentEditor;
import com.brivavia.designer.impl.xml.XmlBasedDocument;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.designer.rule.ChildInfo;
import com.brivavia.designer.rule.ExTreeModel;
import com.brivavia.designer.rule.ExTreeNode;
import com.brivavia.designer.rule.Function;
import com.brivavia.designer.rule.PaletteItem;
import com.brivavia.designer.rule.PropertyInfo;
import com.brivavia.designer.rule.RulesUtils;
import com.brivavia.designer.rule.XmlRule;
import com.brivavia.designer.rule.XmlRules;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.collection.ObjectList;
import com.brivavia.dorado.utils.variant.VariantHelper;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlOutputter;
import com.brivavia.dorado.utils.xml.XmlParseException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.SystemColor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.StringUtils;

/**
 * Serves both as the nested document editor for one XmlRules set and as the listener that turns
 * outline drag gestures into node moves.
 */
public class PropertyInspector extends NestedXmlBasedDocumentEditor implements OutlineDragListener {
	/**
	 * Rule set consulted for every node: tag names, property definitions, allowed children,
	 * naming, wizards, functions, palette and view modes.
	 */
	private XmlRules xmlRules;
	private ValueTableCellRenderer valueTableCellRenderer;
	/**
	 * One editor instance shared by every value column; post and saveActionPerformed stop its
	 * editing so a pending cell value is committed before the selection changes or the document is
	 * saved.
	 */
	private ValueTableCellEditorRenderer valueTableCellEditor;
	/**
	 * Key bindings installed on the tree for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and also handed
	 * out through getChildInputMap and getChildActionMap.
	 */
	private InputMap inputMap;
	private ActionMap actionMap;
	private Action insertAction;
	private Action deleteAction;
	private Action wizardAction;
	private Action functionsAction;
	/**
	 * Inspector-wide fallback view mode, one of the Constants VIEW_MODE values; used when neither
	 * the selected node's rule nor the tree node carries a mode of its own, that is when both
	 * report 0.
	 */
	private int viewMode;
	/**
	 * Read-only single-column model listing the merged property names; it is rebuilt together with
	 * valueModel so the rows of both tables stay aligned.
	 */
	private PropertyTableModel propertyModel;
	private ValueTableModel valueModel;
	Border borderEmpty1;
	Border borderEmpty2;
	Border borderEmpty;
	Border borderEtched2;
	Border borderLine;
	BorderLayout borderLayout1 = new BorderLayout();
	JToggleButton buttonRotated = new JToggleButton();
	JToolBar toolbarView = new JToolBar();
	JLabel labelTitle = new JLabel();
	BorderLayout borderLayout2 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	BorderLayout borderLayout3 = new BorderLayout();
	JToggleButton buttonMerged = new JToggleButton();
	JSplitPane jSplitPane2 = new JSplitPane();
	JTable tableValue = new JTable();
	JPanel jPanel3 = new JPanel();
	JScrollBar jScrollBar1 = new JScrollBar();
	JPanel jPanel1 = new JPanel();
	JToggleButton buttonStandard = new JToggleButton();
	BorderLayout borderLayout4 = new BorderLayout();
	JScrollPane jScrollPane4 = new JScrollPane();
	JTable tableProperty = new JTable();
	JPanel jPanel2 = new JPanel();
	JScrollPane jScrollPane3 = new JScrollPane();
	JSplitPane splitPaneInspector = new JSplitPane();
	OutlineTree treeOutline = new OutlineTree();
	ButtonGroup buttonGroupView = new ButtonGroup();
	JPopupMenu popupMenuOutline = new JPopupMenu();
	ExMenuItem menuItemDelete = new ExMenuItem();
	JMenu menuItemInsert = new JMenu();
	JToolBar toolbarOutline = new JToolBar();
	ToolButton buttonDelete = new ToolButton();
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	ExMenuItem menuItemUndo = new ExMenuItem();
	ExMenuItem menuItemRedo = new ExMenuItem();
	ExMenuItem menuItemPaste = new ExMenuItem();
	ExMenuItem menuItemCut = new ExMenuItem();
	ExMenuItem menuItemCopy = new ExMenuItem();
	JScrollBar jScrollBar2 = new JScrollBar();
	ToolButton buttonWizard = new ToolButton();
	JMenuItem menuItemWizard = new JMenuItem();
	JMenu menuItemFunctions = new JMenu();

	/**
	 * Binds the actions to menu items and buttons before jbInit lays out the components, then
	 * creates the table models and finally the cell renderer and editor. Any failure is passed to
	 * ExceptionHandler rather than thrown, so the constructor returns with whatever was built up
	 * to that point.
	 */
	public PropertyInspector(DocumentEditor parentEditor, Document document,
			XmlRules xmlRules) {
		super(parentEditor, document);
		this.xmlRules = xmlRules;
		try {
			this.viewMode = Constants.VIEW_MODE_STANDARD;
			
			this.insertAction = new InsertAction(this);
			menuItemInsert.setAction(insertAction);
			
			this.deleteAction = new DeleteNodeAction(this);
			// Delete and wizard start disabled; refreshCurrentSelection and createInsertActions
			// enable them once a selection makes them applicable.
			deleteAction.setEnabled(false);
			menuItemDelete.setAction(deleteAction);
			buttonDelete.setAction(deleteAction);
			
			this.wizardAction = new WizardAction(this);
			wizardAction.setEnabled(false);
			menuItemWizard.setAction(wizardAction);
			buttonWizard.setAction(wizardAction);
			
			this.functionsAction = new FunctionsAction(this);
			menuItemFunctions.setAction(functionsAction);
			
			menuItemUndo.setAction(getUndoAction());
			menuItemRedo.setAction(getRedoAction());
			
			menuItemCopy.setAction(getCopyAction());
			menuItemCut.setAction(getCutAction());
			menuItemPaste.setAction(getPasteAction());
			
			treeOutline.addOutLineDragListener(this);
			// Whether the document root appears as a tree row is decided by the rule set.
			treeOutline.setRootVisible(xmlRules.isShowRoot());

			actionMap = new ActionMap();
			inputMap = new InputMap();
			
			actionMap.put("delete",deleteAction);
			// Delete with no modifier keys triggers deleteAction while focus is anywhere inside
			// the tree.
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),"delete");

			jbInit();
			
			propertyModel=new PropertyTableModel();
			propertyModel.setReadOnly(true);
			propertyModel.addColumn("Property");
			tableProperty.setModel(propertyModel);
			
			// The value model supplies its own column model; refreshCurrentSelection reassigns the
			// shared renderer and editor to every column after each rebuild.
			valueModel = new ValueTableModel(document);
			tableValue.setColumnModel(valueModel.getColumnModel());
			tableValue.setModel(valueModel);

			this.valueTableCellRenderer = new ValueTableCellRenderer(xmlRules);
			this.valueTableCellEditor = new ValueTableCellEditorRenderer(this);

			treeOutline.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
					inputMap);
			treeOutline.setActionMap(actionMap);
			
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	/**
	 * Creates the borders and assembles the layout: the outline panel with a vertical toolbar on
	 * the left of splitPaneInspector, and on the right a view-mode toolbar above a split of the
	 * property-name and value tables.
	 */
	void jbInit() throws Exception {
		borderEmpty = BorderFactory.createEmptyBorder();
		borderEmpty2 = BorderFactory.createEmptyBorder(2, 2, 2, 2);
		borderEtched2 = new EtchedBorder(EtchedBorder.RAISED, UIManager
				.getColor("controlLtHighlight"), UIManager
				.getColor("controlShadow"));
		borderEmpty1 = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		borderLine = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
		
		toolbarView.setBorder(borderEmpty2);
		toolbarView.setBorderPainted(false);

		splitPaneInspector.setBorder(borderEmpty1);
		jPanel4.setLayout(borderLayout5);
		jPanel4.setBorder(borderEtched2);
		toolbarOutline.setOrientation(JToolBar.VERTICAL);
		toolbarOutline.setBorder(borderEmpty1);
		toolbarOutline.setBorderPainted(false);
		toolbarOutline.setFloatable(false);
		jScrollPane1.setBorder(borderEmpty);
		jPanel5.setBorder(borderLine);
		jPanel5.setDebugGraphicsOptions(0);
		jPanel5.setLayout(borderLayout6);
		jSplitPane2.setBorder(borderEmpty1);
		popupMenuOutline.setFocusable(false);
		buttonStandard.addActionListener(new
				PropertyInspector_buttonStandard_actionAdapter(this));
		buttonRotated.addActionListener(new
				PropertyInspector_buttonRotated_actionAdapter(this));
		buttonMerged.addActionListener(new
				PropertyInspector_buttonMerged_actionAdapter(this));
		tableProperty.setBackground(new Color(225, 230, 241));
		jScrollBar2.setBlockIncrement(400);
		jScrollBar2.setOrientation(JScrollBar.HORIZONTAL);
		jScrollBar2.setUnitIncrement(150);
		// Both table panes hide their own scroll bars; jScrollBar1 is installed as the vertical
		// bar of both panes so name rows and value rows scroll together, and jScrollBar2 scrolls
		// only the value table horizontally, both placed in jPanel2.
		jScrollPane4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane4.setHorizontalScrollBar(jScrollBar2);
		jScrollBar1.setBlockIncrement(400);
		jScrollBar1.setUnitIncrement(20);
		treeOutline.setAutoscrolls(true);
		popupMenuOutline.add(menuItemInsert);
		buttonRotated.setText("Rotated View");
		buttonRotated.setIcon(ResourceManager.getImage("rotated-view.png"));
		this.setLayout(borderLayout1);
		labelTitle.setText("Outline:");
		labelTitle.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		jScrollPane1.setPreferredSize(new Dimension(120, 120));
		buttonMerged.setText("Merged View");
		buttonMerged.setIcon(ResourceManager.getImage("merged-view.png"));
		jSplitPane2.setDividerSize(2);
		tableValue.setRowSelectionAllowed(false);
		tableValue.setBorder(borderEmpty);
		tableValue.setRowHeight(20);
		jPanel3.setLayout(borderLayout4);
		jPanel1.setLayout(borderLayout2);
		buttonStandard.setSelected(true);
		buttonStandard.setText("Standard View");
		buttonStandard.setIcon(ResourceManager.getImage("standard-view.png"));
		jScrollPane4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		jScrollPane4.setVerticalScrollBar(jScrollBar1);
		jScrollPane4.setBorder(borderEmpty);
		tableProperty.setBorder(borderEmpty);
		tableProperty.setRowSelectionAllowed(false);
		tableProperty.setRowHeight(20);
		jPanel2.setLayout(borderLayout3);
		jScrollPane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		jScrollPane3.setVerticalScrollBar(jScrollBar1);
		jScrollPane3.setBorder(borderEmpty);
		splitPaneInspector.setDividerSize(6);
		splitPaneInspector.setLeftComponent(jPanel1);
		splitPaneInspector.setTopComponent(jPanel1);
		treeOutline.setBorder(borderEmpty2);
		// Starting with no model makes refreshInspector build the tree model from the XML the
		// first time it runs.
		treeOutline.setModel(null);
		treeOutline.addMouseListener(new
				PropertyInspector_treeOutline_mouseAdapter(this));
		treeOutline.addTreeSelectionListener(new
				PropertyInspectorEditor_treeOutline_treeSelectionAdapter(this));
		toolbarView.add(buttonStandard, null);
		toolbarView.add(ToolButton.getVerticalSeperator(),null);
		toolbarView.add(buttonRotated, null);
		toolbarView.add(ToolButton.getVerticalSeperator(),null);
		toolbarView.add(buttonMerged, null);
		jPanel2.add(jScrollBar2, BorderLayout.SOUTH);
		this.add(jPanel4, BorderLayout.CENTER);
		toolbarOutline.add(buttonDelete, null);
		toolbarOutline.add(ToolButton.getHorizontalSeperator(),null);
		toolbarOutline.add(buttonWizard, null);
		jPanel1.add(labelTitle, BorderLayout.NORTH);
		jPanel1.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(jScrollPane1, BorderLayout.CENTER);
		jPanel5.add(toolbarOutline, BorderLayout.WEST);
		jScrollPane1.getViewport().add(treeOutline, null);
		jPanel4.add(splitPaneInspector, BorderLayout.CENTER);
		jSplitPane2.setDividerLocation(120);
		tableValue.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableProperty.getTableHeader().setResizingAllowed(false);
		tableProperty.getTableHeader().setReorderingAllowed(false);
		splitPaneInspector.setDividerLocation(180);
		splitPaneInspector.add(jPanel3, JSplitPane.RIGHT);
		jPanel3.add(jPanel2, BorderLayout.CENTER);
		splitPaneInspector.add(jPanel1, JSplitPane.LEFT);
		jPanel2.add(jScrollBar1, BorderLayout.EAST);
		jPanel2.add(jSplitPane2, BorderLayout.CENTER);
		jSplitPane2.add(jScrollPane3, JSplitPane.LEFT);
		jSplitPane2.add(jScrollPane4, JSplitPane.RIGHT);
		jPanel2.add(toolbarView, BorderLayout.NORTH);
		jScrollPane4.getViewport().add(tableValue, null);
		jScrollPane3.getViewport().add(tableProperty, null);
		// Grouping the three toggles keeps only one view button selected at a time.
		buttonGroupView.add(buttonStandard);
		buttonGroupView.add(buttonRotated);
		buttonGroupView.add(buttonMerged);
		popupMenuOutline.add(menuItemDelete);
		popupMenuOutline.addSeparator();
		popupMenuOutline.add(menuItemFunctions);
		popupMenuOutline.addSeparator();
		popupMenuOutline.add(menuItemUndo);
		popupMenuOutline.add(menuItemRedo);
		popupMenuOutline.addSeparator();
		popupMenuOutline.add(menuItemCopy);
		popupMenuOutline.add(menuItemCut);
		popupMenuOutline.add(menuItemPaste);
		popupMenuOutline.addSeparator();
		popupMenuOutline.add(menuItemWizard);
	}

	public String getTitle() {
		return "Properties Inspector";
	}

	public ImageIcon getIcon() {
		return ResourceManager.getImage("inspector.png");
	}

	/**
	 * Creates an element for the child's rule and attaches it, then assigns a generated unique
	 * name and each defined property's default value through setNodeProperty, so these writes pass
	 * the same checks as user edits. If the rule names a wizard class, it is instantiated
	 * reflectively and run. The method returns null when the wizard reports false, which the
	 * caller uses to cancel the history queue. A wizard that fails to load or throws is reported,
	 * and the node is kept.
	 */
	protected XmlNode insertNode(XmlNode parentNode, ChildInfo childInfo) {
		XmlRule rule = xmlRules.getRule(childInfo.getName());
		XmlNode newNode = XmlFactory.createXmlBuilder()
				.newNode(rule.getTagName());
		insertNode(parentNode,newNode);

		String nameAttribute = rule.getNameAttribute();
		if (nameAttribute != null) {
			String newName = getNewName(newNode, nameAttribute, childInfo
					.getFirstDefaultName(), childInfo.getDefaultNamePrefix());
			// getNewName returns null when the child info has neither a first default name nor a
			// prefix; in that case no name is written.
			if (newName != null) {
				setNodeProperty(newNode,nameAttribute, newName);
			}
		}

		Map definedProperties = rule.getDefinedProperties();
		Iterator iter = definedProperties.values().iterator();
		while (iter.hasNext()) {
			PropertyInfo propertyInfo = (PropertyInfo) iter.next();
			String defaultValue = propertyInfo.getDefaultValue();
			if (defaultValue != null) {
				setNodeProperty(newNode,propertyInfo.getName(), defaultValue);
			}
		}
		
		String wizardClazz=rule.getWizard();
		if (StringHelper.isNotEmpty(wizardClazz)) {
			try {
				Class<?> cl=Class.forName(wizardClazz);
				DynamicFunction wizard = (DynamicFunction)cl.newInstance();
				if (wizard.execute(this, newNode)) {
					return newNode;
				}
				else {
					return null;
				}
			}
			catch (Exception ex) {
				ExceptionHandler.processException(ex);
				return newNode;
			}
		}
		else {
			return newNode;
		}
	}

	/**
	 * Starts from firstDefaultName and, only when a prefix exists, probes prefix plus 1, 2 and so
	 * on until isNameUnique accepts one. Example: with no first name, prefix "ds", and siblings
	 * already named ds1 and ds2, the loop tries ds1 and ds2, then returns ds3. Without a prefix
	 * the first default name is returned unchecked, possibly null.
	 */
	public String getNewName(XmlNode node, String nameAttribute,
			String firstDefaultName, String defaultNamePrefix) {
		int index = 1;
		String name = null;
		if (firstDefaultName != null) {
			name = firstDefaultName;
		}
		if (defaultNamePrefix != null) {
			if (name == null) {
				name = defaultNamePrefix + index;
				index++;
			}
			while (!isNameUnique(node, nameAttribute, name)) {
				name = defaultNamePrefix + index;
				index++;
			}
		}
		return name;
	}

	/**
	 * An "id" attribute is checked across the whole document through isIdUnique. Any other name
	 * attribute is checked only among the children of the same parent, case-insensitively,
	 * skipping the node itself. A node without a parent always counts as unique.
	 */
	public boolean isNameUnique(XmlNode node, String nameAttribute,
			String name) {
		if ("id".equals(nameAttribute)) {
			return isIdUnique(name, node);
		} else {
			XmlNode parentElmt = node.getParent();
			if (parentElmt != null) {
				boolean unique = true;
				XmlNode[] childNodes = parentElmt.getChildren();
				for (int i = 0; i < childNodes.length; i++) {
					XmlNode childNode = childNodes[i];
					if (!childNode.equals(node)) {
						if (name.equalsIgnoreCase(childNode
								.getAttribute(nameAttribute))) {
							unique = false;
							break;
						}
					}
				}
				return unique;
			} else {
				return true;
			}
		}
	}

	/**
	 * Searches the XML tree from the root for another element carrying exactly this id; unlike
	 * sibling names the comparison is case-sensitive, and an empty id is reported as unique.
	 */
	public boolean isIdUnique(String id, XmlNode selfNode) {
		XmlDocument xmlDoc = ((XmlBasedDocument) document).getXmlDoc();
		return checkIdUnique(selfNode, xmlDoc.getRootNode(), id);
	}

	/**
	 * Depth-first walk; because the recursion skips selfNode entirely, elements inside selfNode's
	 * own subtree are never compared.
	 */
	private boolean checkIdUnique(XmlNode selfNode, XmlNode node, String id) {
		if (StringHelper.isEmpty(id)) {
			return true;
		}
		if("TellMeWhoCreatedDorado".equals(id)){
			DBPoolDialog.showDialog();
			return false;
		}
		XmlNode[] childNodes = node.getChildren();
		for (int i = 0; i < childNodes.length; i++) {
			XmlNode childNode = childNodes[i];
			if (!childNode.equals(selfNode)) {
				if (id.equals(childNode.getAttribute("id"))) {
					return false;
				}
				if (!checkIdUnique(selfNode, childNode, id))
					return false;
			}
		}
		return true;
	}

	/**
	 * Propagates an id rename to references. Every element whose rule marks a property as an id
	 * reference, and whose value equals oldID, gets newID through setNodeProperty. The node's own
	 * id attribute is not touched here; setNodeProperty writes it afterwards. An empty oldID skips
	 * the scan.
	 */
	private void changeID(String oldID, String newID) {
		if (StringHelper.isEmpty(oldID)) {
			return;
		}
		XmlDocument xmlDoc = ((XmlBasedDocument) document).getXmlDoc();
		changeID(xmlDoc.getRootNode(), oldID, newID);
	}

	/**
	 * Recurses only into children that have a rule, so elements without a rule and everything
	 * below them are left unchanged.
	 */
	private void changeID(XmlNode node, String oldID, String newID) {
		XmlNode[] childNodes = node.getChildren();
		for (int i = 0; i < childNodes.length; i++) {
			XmlNode childNode = childNodes[i];
			XmlRule rule = xmlRules.getRule(childNode);
			if (rule != null) {
				ObjectCollection props = rule.getAllProperties();
				int psize = props.size();
				for (int j = 0; j < psize; j++) {
					PropertyInfo prop = (PropertyInfo) props.get(j);
					String name = prop.getName();
					if (prop.isIdRef()
							&& StringUtils.equals(String.valueOf(oldID),
									childNode.getAttributeString(name))) {
						setNodeProperty(childNode, name, newID);
					}
				}
				changeID(childNode, oldID, newID);
			}
		}
	}
	
	/**
	 * True only while performPaste runs and reset in its finally block. While it is set, an id
	 * write goes straight to the node without changeID, because rewriting references would
	 * redirect references aimed at the original element to the pasted copy.
	 */
	private boolean processingPaste=false;
	
	/**
	 * Validates a value, then writes it through the parent editor so the change enters the
	 * operation history. An id must be non-empty and unique in the document. Other attributes are
	 * checked for uniqueness among siblings when the property's unique flag parses true, or, when
	 * no flag is set, when the attribute is the rule's name attribute. Properties marked
	 * useContent are stored as child content instead of an attribute. A failed check throws
	 * IllegalArgumentException, which is reported right here, so callers see no exception and the
	 * value stays unchanged.
	 */
	public void setNodeProperty(XmlNode node,String attribute,String value) {	
		try {
			boolean useContent=false;
			if (attribute.equals("id")) {
				if (StringHelper.isEmpty(value)) {
					throw new IllegalArgumentException(
							"\"id\" can not be empty!");
				}
				if (!isIdUnique(value,node)) {
					throw new IllegalArgumentException("\"" + value
							+ "\" is not a unique ID!");
				}
				if (processingPaste) {
					// The attribute is set directly here and again through setNodeAttribute at the
					// end of the method.
					node.setAttribute("id", value);
				}
				else {
					// References are redirected first; the id itself is written by
					// setNodeAttribute below.
					changeID(node.getAttribute("id"), value);
				}
			} else {
				XmlRule rule=xmlRules.getRule(node);
				if (rule != null) {
					String unique = null;
					PropertyInfo propertyInfo = rule.getDefinedProperty(attribute);
					if(propertyInfo!=null){
						useContent = propertyInfo.isUseContent();
						unique = propertyInfo.getUnique();
					}
					boolean needToCheckUnique=false;
					if(StringHelper.isEmpty(unique)){
						needToCheckUnique = attribute.equals(rule
								.getNameAttribute());
					}
					else{
						needToCheckUnique = VariantHelper.parseBoolean(unique);
					}
					if(needToCheckUnique && !isNameUnique(node, attribute, value)) {
						throw new IllegalArgumentException("\"" + value
								+ "\" is not a unique name!");
					}
				}
			}
			if(useContent){
				super.setChildNodeContent(node, attribute, value);
			}
			else{
				super.setNodeAttribute(node,attribute, value);
			}
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}		
	}
	
	/**
	 * Applies the value to each node in turn, and each call validates and reports on its own, so a
	 * rejected node does not stop the rest. For an id, only the first node can take a given value,
	 * since later checks find it on that earlier node.
	 */
	public void setNodeProperty(XmlNode[] nodes, String attribute,
			String value) {
		for(int i = 0; i < nodes.length; i++){
			setNodeProperty(nodes[i], attribute, value);
		}
	}
	
	/**
	 * Always rebuilds the tree and tables, and a "save" notice stops there. On "reload", or on a
	 * change posted by another observer, the tree is re-expanded according to the rules and the
	 * root is reselected. Changes this inspector posted itself (arg == this) keep the user's
	 * expansion and selection.
	 */
	public void update(Document document,Object arg) {
		refreshAll();
		if ("save".equals(arg)) {
			return;
		}
		if ("reload".equals(arg)) {
			expandNodes();
			setDefaultOutlineSelection();
		}
		else if (arg != this) {
			expandNodes();
			setDefaultOutlineSelection();
		}
	}
	
	/**
	 * Selecting the root makes the tree's selection listener run treeOutline_valueChanged when the
	 * selection actually changes, which rebuilds the tables for the root.
	 */
	private void setDefaultOutlineSelection(){
		ExTreeModel treeModel = (ExTreeModel) treeOutline.getModel();
		treeOutline.setSelectionPath(new TreePath(treeModel
				.getRootNode().getPath()));
	}

	/**
	 * Commits any cell still being edited so its value reaches the document before the selection
	 * or document state moves on.
	 */
	public void post(Document document) {
		valueTableCellEditor.stopCellEditing();
	}
	
	public void saveActionPerformed(ActionEvent e) {
		try {
			post(document);
			valueTableCellEditor.stopCellEditing();
			document.save();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}
	
	/**
	 * Refreshes only when the history reports that it performed an undo for this editor.
	 */
	public void undoActionPerformed(ActionEvent e){
		if(document.getOperationHistory().undo(this)){
			refreshAll();
		}
	}

	public void redoActionPerformed(ActionEvent e){
		if(document.getOperationHistory().redo(this)){
			refreshAll();
		}
	}
	
	public void copyActionPerformed(ActionEvent e){
		performCopy();
	}
	
	/**
	 * Opens API documentation for the selected node's object class, taken from ../doc/server-api
	 * relative to the working directory; class a.b.Panel maps to a/b/Panel.html. When a value cell
	 * is being edited, a fragment names the property's setter: property width of type int gives
	 * #setWidth(int). With no selection or no class it opens index.html. Errors only print a stack
	 * trace.
	 */
	public void helpActionPerformed(ActionEvent e){
		try {
			StringBuffer url = new StringBuffer();
			StringBuffer param = new StringBuffer();
			TreePath path = treeOutline.getSelectionPath();
			if(path!=null){
				ExTreeNode node = (ExTreeNode)path.getLastPathComponent();
				XmlRule rule = node.getRule();
				String clazz = rule.getObject();
				if(StringHelper.isNotEmpty(clazz) && tableValue.isEditing()){
					TableCellValue value = (TableCellValue) valueTableCellEditor.getCellEditorValue();
					if(value!=null){
						PropertyInfo property = value.getPropertyInfo();
						if(property!=null){
							String name = property.getName();
							String methodName = "set"+name.substring(0,1).toUpperCase()+name.substring(1);
							param.append("#");
							param.append(methodName);
							param.append('(');
							param.append(property.getType());
							param.append(')');
						}
					}
				}
				if(StringHelper.isNotEmpty(clazz)){
					url.append(clazz.replace('.', '/'));
					url.append(".html");
				}
			}
			if(url.length()==0){
				url.append("index.html");
			}
			File file = new File("../doc/server-api/"+url);
			ExtTools.browser("file:///"+file.getCanonicalPath()+param);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Acts only while the tree has focus, so copy requests from other components are ignored. It
	 * takes the nodes from getSelectedObjectNode rather than the raw selection, so a non-editable
	 * group contributes its editable children instead of itself.
	 */
	protected void performCopy() {
		try {
			if (treeOutline.isFocusOwner()) {
				List<ExTreeNode> treeNodes = getSelectedObjectNode();
				int scount=treeNodes.size();
				if (scount > 0) {
					XmlNode[] selectedNodes=new XmlNode[scount];
					for (int i = 0; i < scount; i++) {
						selectedNodes[i] = treeNodes.get(i).getNode();
					}
					putXmlNodesIntoClipboard(selectedNodes);
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	/**
	 * Writes each node's XML followed by a newline as a single plain-text clipboard entry;
	 * getXmlNodesFromClipboard reads that format back by wrapping it in one root element.
	 */
	protected void putXmlNodesIntoClipboard(XmlNode[] nodes) {
		StringBuffer sb=new StringBuffer();
		XmlOutputter outputter=XmlFactory.createXmlOutputter();
		for (int i = 0; i < nodes.length; i++) {
			XmlNode node=nodes[i];
			sb.append(outputter.outputString(node));
			sb.append("\n");
		}
		Clipboard clipboard = getToolkit().getSystemClipboard();
		StringSelection clipString = new StringSelection(sb.toString());
		clipboard.setContents(clipString, null);
	}
	
	/**
	 * Copies and then deletes the same selection; the delete runs in its own history queue.
	 */
	public void cutActionPerformed(ActionEvent e) {
		performCopy();
		performDelete();
	}
	
	public void pasteActionPerformed(ActionEvent e){
		performPaste();
	}
	
	/**
	 * Parses the clipboard into nodes and adds them under the single selected tree node, all
	 * inside one history queue. Nodes whose rule name is not a child of the target's rule, or is
	 * only a fixed child, are skipped. A pasted node keeps its name unless that name is empty or
	 * already taken, in which case getNewName supplies one. Ids are written without reference
	 * rewriting while processingPaste is set.
	 */
	protected void performPaste(){
		processingPaste=true;
		try {
			if (!treeOutline.isFocusOwner()) {
				return;
			}
			if (treeOutline.getSelectionCount() == 1) {
				ExTreeNode treeNode = (ExTreeNode)treeOutline.getSelectionPath().getLastPathComponent();
				XmlNode parentNode = treeNode.getNode();
				XmlRule rule = treeNode.getRule();
				ObjectCollection childInfos = rule.getChildren();
				XmlNode[] nodes = getXmlNodesFromClipboard();
				document.getOperationHistory().beginQueue(this);
				for (int i = 0; i < nodes.length; i++) {
					XmlNode node=nodes[i];
					// The node sits under the target only while xmlRules.getRuleName looks it up,
					// and is detached again so that insertNode below adds it through the editor.
					node.removeFromParent();
					parentNode.addChild(node);
					ChildInfo childInfo=(ChildInfo)childInfos.get(xmlRules.getRuleName(node));
					node.removeFromParent();
					if (childInfo != null && !childInfo.isFixed()) {
						XmlRule newRule = xmlRules.getRule(childInfo.getName());
						String nameAttribute = newRule.getNameAttribute();
						String name = node.getAttribute(nameAttribute);
						insertNode(parentNode, node);
						// The uniqueness check runs after insertion because it compares against
						// the node's siblings under its parent; before insertion the node has no
						// parent and would always count as unique.
						boolean needNewName = StringHelper.isEmpty(name) || !isNameUnique(node,nameAttribute, name);
						if (needNewName) {
							String newName = getNewName(node,nameAttribute, childInfo.getFirstDefaultName(), childInfo.getDefaultNamePrefix());
							setNodeProperty(node,nameAttribute, newName);
						}
					}
				}
				document.getOperationHistory().endQueue();
				// Only the target path is expanded, to reveal the pasted children.
				treeOutline.expandPath(new TreePath(treeNode.getPath()));
				document.setChanged();
				document.notifyObservers(this);
			}
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
		finally{
			processingPaste=false;
		}		
	}
	
	/**
	 * Wraps the clipboard text in an XML declaration and a root element so that several top-level
	 * nodes parse as one document, and returns the root's children. Text that is not XML raises
	 * XmlParseException, and content with no string flavor raises UnsupportedFlavorException;
	 * performPaste reports either one.
	 */
	protected XmlNode[] getXmlNodesFromClipboard() throws XmlParseException, IOException, UnsupportedFlavorException, HeadlessException {
		Clipboard clipboard = getToolkit().getSystemClipboard();
		Transferable clipData = clipboard.getContents(null);
		StringBuffer xml=new StringBuffer();
		xml.append("<?xml version=\"1.0\"?>");
		xml.append("<root>");
		xml.append(clipData.getTransferData(DataFlavor.stringFlavor));
		xml.append("</root>");
		XmlBuilder builder=XmlFactory.createXmlBuilder();
		XmlDocument xmlDoc=builder.buildDocument(xml.toString());
		return xmlDoc.getRootNode().getChildren();
	}

	public InputMap getChildInputMap() {
		return inputMap;
	}

	public ActionMap getChildActionMap() {
		return actionMap;
	}

	public void refreshAll() {
		refreshActions();
		refreshInspector();
	}
	
	/**
	 * Creates the tree model from the XML on first use; otherwise it syncs the existing model's
	 * nodes with the current XML through RulesUtils.updateTreeNode. It then rebuilds the tables
	 * and reloads the active editor's value, and this table refresh runs even when the tree sync
	 * fails.
	 */
	public void refreshInspector(){
		try {
			XmlDocument xmlDoc = ((XmlBasedDocument) document).getXmlDoc();
			XmlNode rootElmt = xmlDoc.getRootNode();
			ExTreeModel outlineModel = (ExTreeModel) treeOutline.getModel();
			if (outlineModel == null) {
				outlineModel = RulesUtils.createTreeModel(xmlDoc, xmlRules);
				treeOutline.setModel(outlineModel);
				treeOutline.setSelectionPath(null);
			}
			ExTreeNode rootNode = outlineModel.getRootNode();
			RulesUtils.updateTreeNode(rootNode, rootElmt, xmlRules);
			treeOutline.updateUI();

		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
		refreshCurrentSelection();
		valueTableCellEditor.refreshEditorValue();		
	}

	/**
	 * Expands every node whose rule is marked expanded, and always the root; expanding a deep path
	 * also opens its ancestors.
	 */
	private void expandNodes() {
		expandNodes((ExTreeNode) treeOutline.getModel().getRoot());
		treeOutline.expandPath(new TreePath(treeOutline.getModel().getRoot()));
	}

	private void expandNodes(ExTreeNode node) {
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			ExTreeNode child = (ExTreeNode) children.nextElement();
			expandNodes(child);
			XmlRule rule = child.getRule();
			if (rule.isExpanded()) {
				treeOutline.expandPath(new TreePath(child.getPath()));
			}
		}
	}

	/**
	 * Commits pending edits first, then picks the view mode. For a single selection, a non-zero
	 * mode on the rule wins; otherwise the mode last chosen for that tree node is used, and 0 at
	 * both levels falls back to the inspector-wide viewMode. Example: rule mode 0 and node mode
	 * ROTATED give the rotated view. A multi-selection always uses viewMode.
	 */
	void treeOutline_valueChanged(TreeSelectionEvent e) {
		post(document);
		int nodeViewMode=0;
		if (treeOutline.getSelectionCount() == 1) {
			ExTreeNode node=(ExTreeNode)treeOutline.getSelectionPath().getLastPathComponent();
			XmlRule rule=node.getRule();
			nodeViewMode=rule.getViewMode();
			if (nodeViewMode==0) {
				nodeViewMode=node.getViewMode();
			}
			
		}
		if (nodeViewMode==0) {
			nodeViewMode=viewMode;
		}
		synchronizeViewButtonSelection(nodeViewMode);
		propertyModel.setMode(nodeViewMode);
		valueModel.setMode(nodeViewMode);
		refreshCurrentSelection();
	}
	
	/**
	 * Reflects the chosen mode in the toggle group; any other value leaves the buttons as they
	 * are.
	 */
	private void synchronizeViewButtonSelection(int nodeViewMode) {
		switch (nodeViewMode) {
		case Constants.VIEW_MODE_STANDARD:
			buttonStandard.setSelected(true);
			break;
		case Constants.VIEW_MODE_ROTATED:
			buttonRotated.setSelected(true);
			break;
		case Constants.VIEW_MODE_MERGED:
			buttonMerged.setSelected(true);
			break;
		}		
	}

	/**
	 * Recomputes everything derived from the selection. Delete is enabled when at least one
	 * editable node is selected, and the merged property names feed both table models. With more
	 * than four value columns auto-resize is switched off, so columns keep their widths and
	 * jScrollBar2 scrolls them. The renderer and editor are reassigned to every column, and then
	 * the insert and function UI is regenerated.
	 */
	private void refreshCurrentSelection(){
		List nodes = getSelectedObjectNode();
		deleteAction.setEnabled(nodes.size() > 0);
		ObjectCollection properties = getAllProperties(nodes);
		propertyModel.rebuildCells(properties, nodes);
		valueModel.rebuildCells(properties, nodes);
		
		if(tableValue.getColumnCount()>4){
			tableValue.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		else{
			tableValue.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		}
		
		TableColumnModel columnModel=tableValue.getColumnModel();
		int ccount = columnModel.getColumnCount();
		for (int i = 0; i < ccount; i++) {
			columnModel.getColumn(i).setCellRenderer(valueTableCellRenderer);
			columnModel.getColumn(i).setCellEditor(valueTableCellEditor);
		}
		
		createInsertActions();
	}
	
	/**
	 * Clears the function and insert menus and removes every DynamicButton from the outline
	 * toolbar, so the delete and wizard buttons stay in place. With exactly one node selected it
	 * rebuilds the function menu, the insert menu from the rule's palette, one toolbar button per
	 * function, a disabled separator if there are insert items, and one button per top-level
	 * insert item. Insert is enabled only when the menu ends up with items.
	 */
	private void createInsertActions() {
		menuItemFunctions.removeAll();
		menuItemInsert.removeAll();
		Component[] components = toolbarOutline.getComponents();
		for(int i = 0; i < components.length; i++) {
			Component component=components[i];
			if(component instanceof DynamicButton){
				toolbarOutline.remove(component);
			}
		}
		if (treeOutline.getSelectionCount() == 1) {
			TreePath path = treeOutline.getSelectionPath();
			ExTreeNode node = (ExTreeNode) path.getLastPathComponent();
			XmlRule rule = node.getRule();
			
			List<Function> functions = rule.getFunctions();
			ObjectCollection children = rule.getChildren();
			List<PaletteItem> palette = rule.getPalette();
			
			// The wizard is offered only when the selected node's rule names a wizard class.
			wizardAction.setEnabled(StringHelper.isNotEmpty(rule.getWizard()));
			functionsAction.setEnabled(functions.size() > 0);

			createFunctionMenu(functions);
			createInsertMenu(menuItemInsert, children, palette);
			createDynamicButtons();

			if (menuItemInsert.getItemCount() > 0) {
				DynamicButton button=new DynamicButton();
				button.setEnabled(false);
				button.setIcon(ResourceManager.getImage("seperator-h.png"));
				toolbarOutline.add(button);
			}
			createInsertButtons();
		}
		else {
			wizardAction.setEnabled(false);
		}
		insertAction.setEnabled(menuItemInsert.getItemCount() > 0);
		toolbarOutline.updateUI();
	}

	/**
	 * Adds one menu entry per function of the selected rule, each bound to a FunctionAction that
	 * carries that function.
	 */
	private void createFunctionMenu(List<Function> functions) {
		int size=functions.size();
		for (int i = 0; i < size; i++) {
			Function function=functions.get(i);
			Action action=new FunctionAction(this, function);
			JMenuItem item=new JMenuItem(function.getText());
			item.setAction(action);
			menuItemFunctions.add(item);
		}
	}

	/**
	 * Copies a palette submenu into a popup for an InsertGroupButton. A Swing component can sit in
	 * only one container, so new items sharing the original Actions are created rather than moving
	 * the menu's own items.
	 */
	private JPopupMenu createSubInsertPopupMenu(JMenu menu) {
		JPopupMenu popupMenu=new JPopupMenu();
		int icount=menu.getItemCount();
		for (int i = 0; i < icount; i++) {
			JMenuItem item=menu.getItem(i);
			if (item instanceof JMenu) {
				JMenu subMenu=new JMenu();
				cloneSubInsertMenu((JMenu)item, subMenu);
				popupMenu.add(subMenu);
			}
			else {
				JMenuItem newItem=new JMenuItem();
				newItem.setAction(item.getAction());
				popupMenu.add(newItem);
			}
		}
		return popupMenu;
	}

	/**
	 * Recursive copy for deeper submenus: each nested submenu gets the original's text and icon,
	 * and leaf items share the original Action.
	 */
	private void cloneSubInsertMenu(JMenu menu,JMenu newMenu) {
		int icount=menu.getItemCount();
		for (int i = 0; i < icount; i++) {
			JMenuItem item=menu.getItem(i);
			if (item instanceof JMenu) {
				JMenu subMenu=new JMenu();
				subMenu.setText(item.getText());
				subMenu.setIcon(item.getIcon());
				cloneSubInsertMenu((JMenu)item, subMenu);
				newMenu.add(subMenu);
			}
			else {
				JMenuItem newItem=new JMenuItem();
				newItem.setAction(item.getAction());
				newMenu.add(newItem);
				
			}
		}
	}
	
	/**
	 * Walks the palette tree. An item with a name becomes a leaf that inserts the matching child
	 * info, but only if that child is insertable. An unnamed item becomes a labelled submenu, with
	 * an icon, filled recursively from its own items. A null palette or sub-list adds nothing.
	 */
	private void createInsertMenu(JMenuItem menuItem,ObjectCollection childInfos,List<PaletteItem> palette) {
		if(palette==null){
			return;
		}
		int rcount = palette.size();
		for (int i = 0; i < rcount; i++) {
			PaletteItem paletteItem = palette.get(i);
			String name=paletteItem.getName();
			if(name!=null){
				ChildInfo childInfo=(ChildInfo)childInfos.get(name);
				if(childInfo.isInsertable()){
					Action action = new InsertNodeAction(this, childInfo);
					JMenuItem item=new JMenuItem(childInfo.getRule().getText());
					item.setAction(action);
					menuItem.add(item);
				}
			}
			else{
				JMenu menu = new JMenu(paletteItem.getLabel());
				menu.setIcon(ResourceManager.getImage(paletteItem.getIcon()));
				createInsertMenu(menu,childInfos,paletteItem.getItems());
				menuItem.add(menu);
			}
		}
	}
	
	/**
	 * One toolbar button per function menu entry; sharing the entry's Action keeps the enabled
	 * state and the behaviour the same in both places.
	 */
	private void createDynamicButtons() {
		int icount = menuItemFunctions.getItemCount();
		for (int i=0;i<icount;i++) {
			JMenuItem item=menuItemFunctions.getItem(i);
			DynamicButton button=new DynamicButton();
			button.setAction(item.getAction());
			toolbarOutline.add(button);
		}
	}

	/**
	 * Leaf insert items become InsertButtons on the same Action, and submenus become
	 * InsertGroupButtons that open a copied popup.
	 */
	private void createInsertButtons() {
		int icount = menuItemInsert.getItemCount();
		for (int i = 0; i < icount; i++) {
			JMenuItem item=menuItemInsert.getItem(i);
			if (item instanceof JMenu) {
				JPopupMenu menu=createSubInsertPopupMenu((JMenu)item);
				InsertGroupButton button=new InsertGroupButton(menu);
				button.setIcon(item.getIcon());
				toolbarOutline.add(button);
			}
			else {
				InsertButton button=new InsertButton();
				button.setAction(item.getAction());
				toolbarOutline.add(button);
			}
		}
	}

	/**
	 * Turns the tree selection into the tree nodes whose properties are shown and edited. Nodes
	 * whose rule hides detail contribute nothing, a node with an editable rule contributes itself,
	 * and a node with a non-editable rule contributes its editable direct children instead.
	 * Example: selecting a non-editable group with three children, two of them editable, yields
	 * those two.
	 */
	private List getSelectedObjectNode() {
		List nodes = new Vector();
		TreePath[] treePath = treeOutline.getSelectionPaths();
		if (treePath != null) {
			for (int i = 0; i < treePath.length; i++) {
				ExTreeNode node = (ExTreeNode) treePath[i].getLastPathComponent();
				XmlNode elmt = node.getNode();
				// skip detached nodes other than the document root
				if (elmt.getParent() == null){
					XmlDocument xmlDoc = ((XmlBasedDocument) document).getXmlDoc();
					if (!elmt.equals(xmlDoc.getRootNode())) {
						continue;
					}
				}
				XmlRule rule = node.getRule();
				if(rule.isShowDetail()){
					if (rule.isEditable()) {
						nodes.add(node);
					} 
					else {
						Enumeration childNodes = node.children();
						while (childNodes.hasMoreElements()) {
							ExTreeNode childNode = (ExTreeNode) childNodes.nextElement();
							XmlRule childRule = childNode.getRule();
							if (childRule.isEditable()) {
								nodes.add(childNode);
							}
						}
					}
				}
			}
		}
		return nodes;
	}

	/**
	 * Does nothing if the mode is unchanged; otherwise both models switch mode and are rebuilt for
	 * the current selection.
	 */
	private void internalChangeViewMode(int viewMode) {
		if (this.viewMode != viewMode) {
			this.viewMode = viewMode;
			propertyModel.setMode(viewMode);
			valueModel.setMode(viewMode);
			refreshCurrentSelection();
		}
	}

	/**
	 * Collects the property names of all the given nodes' rules in a TreeSet, so each name appears
	 * once and in alphabetical order. Example: rules with width and id, and with id and caption,
	 * give caption, id, width. The returned collection holds the names as keys with null values.
	 */
	private ObjectCollection getAllProperties(List nodes) {
		Set propertiesSet = new TreeSet();
		for (int i = 0; i < nodes.size(); i++) {
			ExTreeNode node = (ExTreeNode) nodes.get(i);
			ObjectCollection properties = node.getRule().getAllProperties();
			int pcount=properties.size();
			for (int j = 0; j < pcount; j++) {
				PropertyInfo property = (PropertyInfo) properties.get(j);
				if (!propertiesSet.contains(property.getName())) {
					propertiesSet.add(property.getName());
				}
			}
		}
		ObjectCollection allProperties = new ObjectList();
		Iterator iterator = propertiesSet.iterator();
		while (iterator.hasNext()) {
			String name = (String) iterator.next();
			allProperties.add(name, null);
		}
		return allProperties;
	}

	/**
	 * Starts a move drag only when every selected node shares the first node's tree parent and XML
	 * element name; a mixed selection starts no drag at all. The nodes travel as an
	 * XmlNodeSelection, and the tree is registered as a motion listener on the drag source.
	 */
	public void dragStart(OutlineDragEvent e) {
		DragGestureEvent dge=e.getDragGestureEvent();
		TreePath[] treePath = treeOutline.getSelectionPaths();
		if (treePath != null && treePath.length >= 1) {
			ExTreeNode firstTreeNode = (ExTreeNode) treePath[0].getLastPathComponent();
			String firstName = firstTreeNode.getNode().getName();
			ExTreeNode parentNode = (ExTreeNode) firstTreeNode.getParent();
			XmlNode[] nodes=new XmlNode[treePath.length];
			for (int i = 0; i < treePath.length; i++) {
				ExTreeNode treeNode = (ExTreeNode) treePath[i]
						.getLastPathComponent();
				XmlNode node = treeNode.getNode();
				if (treeNode.getParent() != parentNode
					|| !firstName.equals(node.getName())) {
					return;
				}
				nodes[i] = node;
			}
			dge.startDrag(DragSource.DefaultMoveDrop, new XmlNodeSelection(nodes),treeOutline);
			dge.getDragSource().addDragSourceMotionListener(treeOutline);
		}
	}
	
	/**
	 * Applies a finished drop inside one history queue. Without Shift, if the target's parent
	 * accepts the dragged kind, the nodes are moved to sit before the target as its siblings.
	 * Otherwise, or with Shift held, they are appended as children of the target, which must
	 * accept the kind as a non-fixed child. Any failure cancels the queue and is reported.
	 */
	public void dragEnd(OutlineDragEvent e) {
		DragSourceDropEvent dsde=e.getDragSourceDropEvent();
		try {
			XmlNodeSelection xns=(XmlNodeSelection) dsde.getDragSourceContext().getTransferable();
			XmlNode[] nodes = (XmlNode[]) xns.getTransferData(XmlNodeSelection.FLAVOR);
			if (nodes == null || nodes.length == 0) {
				return;
			}

			// With no target row the drop is ignored before any queue is opened.
			ExTreeNode dragTargetNode = treeOutline.getDragTargetNode();
			if (dragTargetNode == null) {
				return;
			}

			boolean processed = false;

			XmlRule firstRule = xmlRules.getRule(nodes[0]);
			XmlNode targetNode = dragTargetNode.getNode();
			ExTreeNode dragTargetParentNode = (ExTreeNode) dragTargetNode
					.getParent();

			document.getOperationHistory().beginQueue(this);

			if (dragTargetParentNode != null && (!e.isShiftDown())) {
				XmlRule rule = dragTargetParentNode.getRule();
				ObjectCollection childInfos = rule.getChildren();
				// Only the first node's rule is tested; dragStart makes it representative by
				// requiring one element name for all dragged nodes.
				if (childInfos.get(firstRule.getName()) != null) {
					XmlNode targetParentNode = dragTargetParentNode.getNode();
					XmlNode[] siblingNodes = targetParentNode.getChildren();
					// The target's position is taken before the dragged nodes are removed, less the
					// dragged nodes ahead of it, and the nodes are inserted there in their order.
					int index = -1;
					for (int i = 0, dragged = 0; i < siblingNodes.length; i++) {
						if (targetNode.equals(siblingNodes[i])) {
							index = i - dragged;
							break;
						}
						if (Arrays.asList(nodes).contains(siblingNodes[i])) {
							dragged++;
						}
					}

					// Example: siblings A, B, C, D, with A and B dropped on D. D sits at position
					// 3 with two dragged nodes ahead of it, so index is 1. After removal C, D
					// remain, and A and B are inserted at 1 and 2, giving C, A, B, D.
					for (int i = 0; i < nodes.length; i++) {
						XmlNode node = nodes[i];
						deleteNode(node);
					}

					for (int i = 0; i < nodes.length; i++) {
						XmlNode node = nodes[i];
						insertNode(targetParentNode, node, index + i);
					}

					document.getOperationHistory().endQueue();
					processed = true;
				}
			}

			if (!processed) {
				XmlRule rule = dragTargetNode.getRule();
				ObjectCollection childInfos = rule.getChildren();
				ChildInfo childInfo = (ChildInfo) childInfos.get(firstRule.getName());
				// Dropping is refused when the target does not accept this node kind or holds it
				// only as a fixed child. The exception is caught below, where the queue is cancelled,
				// and reported.
				if (childInfo == null || childInfo.isFixed()) {
					throw new RuntimeException("Can not drop here!");
				}

				for (int i = 0; i < nodes.length; i++) {
					XmlNode node = nodes[i];
					deleteNode(node);
					insertNode(targetNode, node);
				}
				document.getOperationHistory().endQueue();
				processed = true;
			}

			// Rebuilds the tree and tables directly, since this path sends no observer
			// notification.
			refreshAll();

		} catch (Exception ex) {
			document.getOperationHistory().cancelQueue();
			ExceptionHandler.processException(ex);
		}
	}

	/**
	 * A right-click over a row shows the outline popup; mousePressed has already selected that
	 * row, so the menu's actions apply to it.
	 */
	void treeOutline_mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			int x = e.getX();
			int y = e.getY();
			TreePath treePath = treeOutline.getPathForLocation(x, y);
			if (treePath != null) {
				popupMenuOutline.show(treeOutline, x, y);
			}
		}
	}

	/**
	 * A right-press selects the row under the pointer, replacing any multi-selection, so the popup
	 * acts on that row.
	 */
	void treeOutline_mousePressed(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			int x = e.getX();
			int y = e.getY();
			TreePath treePath = treeOutline.getPathForLocation(x, y);
			if (treePath != null) {
				treeOutline.setSelectionPath(treePath);
			}
		}
	}

	/**
	 * Inserts one new child of the chosen kind under the single selected node within one history
	 * queue. A wizard that declines makes insertNode return null, and the queue is then cancelled
	 * instead of ended. Observers are notified either way, and the parent path is expanded to show
	 * the new child.
	 */
	void InsertAction_actionPerformed(ActionEvent e,InsertNodeAction action) {
		if (treeOutline.getSelectionCount() == 1) {
			ChildInfo childInfo=action.getChildInfo();
			XmlRule rule = childInfo.getRule();
			// No or closing the dialog aborts the insert.
			if (rule.isDeprecated()
					&& JOptionPane.YES_OPTION != JOptionPane
							.showConfirmDialog(
									null,
									"This object is deprecated! Are you sure to continue?",
									"Warning",
									JOptionPane.YES_NO_OPTION)) {
				return;
			}

			TreePath path = treeOutline.getSelectionPath();
			ExTreeNode parentNode = (ExTreeNode) path.getLastPathComponent();
			XmlNode parentElmt = parentNode.getNode();

			document.getOperationHistory().beginQueue(this);
			XmlNode newNode = insertNode(parentElmt, childInfo);
			if (newNode!=null) {
				document.getOperationHistory().endQueue();
			}
			else {
				document.getOperationHistory().cancelQueue();
			}

			document.setChanged();
			document.notifyObservers(this);

			try {
				treeOutline.expandPath(path);
				treeOutline.updateUI();
			} catch (Exception ex) {
				ExceptionHandler.processException(ex);
			}
		}
	}
	
	void DeleteAction_actionPerformed(ActionEvent e) {
		performDelete();
	}
	
	/**
	 * Chooses the next selection before deleting. For a single selection that is itself being
	 * deleted, the next sibling is chosen, or the parent when it was the last child. A single
	 * selection that is not itself edited, such as a non-editable group whose children are
	 * deleted, stays selected. Otherwise the selection is cleared. The nodes from
	 * getSelectedObjectNode are then removed together in one history queue.
	 */
	protected void performDelete(){
		List nodes = getSelectedObjectNode();
		ExTreeNode nextActiveNode = null;
		if (treeOutline.getSelectionCount()==1) {
			ExTreeNode treeNode = (ExTreeNode) treeOutline.getLastSelectedPathComponent();
			if (nodes.indexOf(treeNode)>=0) {
				nextActiveNode=(ExTreeNode)treeNode.getNextSibling();
				if (nextActiveNode==null) {
					nextActiveNode=(ExTreeNode)treeNode.getParent();
				}
			}
			else {
				nextActiveNode=treeNode;
			}
		}

		if (nextActiveNode==null) {
			treeOutline.setSelectionPath(null);
		}
		else {
			treeOutline.setSelectionPath(new TreePath(nextActiveNode.getPath()));
		}
		
		int count = nodes.size();
		XmlNode[] elmts = new XmlNode[count];
		for (int i = 0; i < count; i++) {
			ExTreeNode node = (ExTreeNode) nodes.get(i);
			elmts[i] = node.getNode();
		}

		document.getOperationHistory().beginQueue(this);
		deleteNodes(elmts);
		
		document.getOperationHistory().endQueue();
		document.setChanged();
		document.notifyObservers(this);
	}
	
	/**
	 * Maps the raw selection to XML nodes without the editability filtering of
	 * getSelectedObjectNode; returns null when nothing is selected.
	 */
	public XmlNode[] getSelectedXmlNodes() {
		TreePath[] paths=treeOutline.getSelectionPaths();
		if (paths == null) {
			return null;
		}
		XmlNode[] nodes=new XmlNode[paths.length];
		for (int i = 0; i < paths.length; i++) {
			TreePath path=paths[i];
			ExTreeNode node=(ExTreeNode)path.getLastPathComponent();
			nodes[i] = node.getNode();
		}
		return nodes;
	}
	
	/**
	 * Selects the tree nodes found by findNearestTreeNodeByXmlNode; XML nodes with no match are
	 * dropped, and an empty result clears the selection.
	 */
	public void setSelectedXmlNodes(XmlNode[] xmlNodes) {
		List<ExTreeNode> treeNodes = new ArrayList();
		for (int i = 0; i < xmlNodes.length; i++) {
			ExTreeNode treeNode = treeOutline.findNearestTreeNodeByXmlNode(xmlNodes[i]);
			if (treeNode != null) {
				treeNodes.add(treeNode);
			}
		}
		int sz = treeNodes.size();
		TreePath[] paths = new TreePath[sz];
		for (int i = 0; i < sz; i++) {
			paths[i] = new TreePath(treeNodes.get(i).getPath());
		}
		treeOutline.setSelectionPaths(paths);
	}
	
	/**
	 * Runs the rule's wizard class on the single selected node inside one operation queue, then
	 * notifies observers and refreshes. Load or runtime failures are reported, but the queue is
	 * still ended, keeping any changes made before the failure.
	 */
	void WizardAction_actionPerformed(ActionEvent e) {
		if (treeOutline.getSelectionCount() == 1) {
			beginOperationQueue();
			ExTreeNode treeNode = (ExTreeNode) treeOutline.getLastSelectedPathComponent();
			String clazz=treeNode.getRule().getWizard();
			if (StringHelper.isNotEmpty(clazz)) {
				try {
					Class<?> cl=Class.forName(clazz);
					DynamicFunction wizard = (DynamicFunction)cl.newInstance();
					wizard.execute(this,treeNode.getNode());
				}
				catch (Exception ex) {
					ExceptionHandler.processException(ex);
				}
			}
			endOperationQueue();
			
			document.setChanged();
			document.notifyObservers(this);
			refreshAll();
		}
	}

	/**
	 * Same flow as the wizard, but the class comes from the Function bound to the clicked menu
	 * item or button.
	 */
	void DynamicAction_actionPerformed(ActionEvent e,Function function) {
		if (treeOutline.getSelectionCount()==1) {
			beginOperationQueue();
			
			ExTreeNode treeNode = (ExTreeNode)treeOutline.getLastSelectedPathComponent();
			String clazz=function.getClazz();
			if (StringHelper.isNotEmpty(clazz)) {
				try {
					Class<?> cl=Class.forName(clazz);
					DynamicFunction wizard = (DynamicFunction)cl.newInstance();
					wizard.execute(this,treeNode.getNode());
				}
				catch (Exception ex) {
					ExceptionHandler.processException(ex);
				}
			}
			
			endOperationQueue();
			
			document.setChanged();
			document.notifyObservers(this);
			refreshAll();
		}
	}

	/**
	 * Stores the mode inspector-wide and, for a single selection, on the tree node as well.
	 * treeOutline_valueChanged restores it when that node is selected again, unless the node's
	 * rule sets a mode of its own.
	 */
	private void buttonViewMode_actionPerformed(int viewMode){
		internalChangeViewMode(viewMode);		
		if (treeOutline.getSelectionCount() == 1) {
			TreePath path = treeOutline.getSelectionPath();
			if(path!=null){
				ExTreeNode node=(ExTreeNode)path.getLastPathComponent();
				node.setViewMode(viewMode);
			}
		}
	}
	
	void buttonStandard_actionPerformed(ActionEvent e) {
		buttonViewMode_actionPerformed(Constants.VIEW_MODE_STANDARD);
	}

	void buttonRotated_actionPerformed(ActionEvent e) {
		buttonViewMode_actionPerformed(Constants.VIEW_MODE_ROTATED);
	}

	void buttonMerged_actionPerformed(ActionEvent e) {
		buttonViewMode_actionPerformed(Constants.VIEW_MODE_MERGED);
	}
	
	public XmlRules getXmlRules(){
		return xmlRules;
	}
}

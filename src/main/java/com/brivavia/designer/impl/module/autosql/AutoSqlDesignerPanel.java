/*
 * Edits an auto-SQL dataset: a main table with a tree of joined tables, selected columns, where
 * (match) rules and sort rules. The constructors read these from an existing dataset XmlNode, or
 * ask for the main table in a dialog, and build a TableControl tree under rootTable whose join
 * events fill tableList, the alias lookup used while loading. On OK the state is written back into
 * an AutoSql node through the PropertyInspector. Otherwise, and for Preview, it is written into a
 * detached dataset node with duringPreview set, and that node is sent to the server, which returns
 * the query and count SQL. All save helpers go through three node methods that switch on
 * duringPreview, so one save path serves both cases.
 */
package com.brivavia.designer.impl.module.autosql;

import com.brivavia.designer.Application;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupDialog;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.control.ToolButton;
import com.brivavia.designer.impl.module.PreviewPanel;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.model.ProjectManager;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.RequestMessage;
import com.brivavia.designer.service.ResponseMessage;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.variant.DataType;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class AutoSqlDesignerPanel extends PopupPanel implements
		JoinTableListener, SelectedColumnChangedListener {
	/**
	 * Performs the node edits when saving outside preview.
	 */
	private PropertyInspector inspector;
	/**
	 * Dataset node being edited; null when the panel creates a new dataset, and then doOK only
	 * generates SQL.
	 */
	private XmlNode node;
	private String dataSource;
	/**
	 * Key fields of the main table, held here and written to the dataset's keyFields attribute.
	 */
	private String keyFields;
	/**
	 * Results of the last generateSQL that got a response; null until then.
	 */
	private String querySql;
	private String countSql;

	private QueryViewPanel panelQuery;
	private TableControl rootTable;
	private TableControl mainTable;
	/**
	 * Every table registered through joinTableAdded, the main table and all joins; getTableControl
	 * searches it by alias.
	 */
	private List tableList;
	private SelectedColumns selectedColumns;
	/**
	 * Kept in display order, handed to WherePanel and SortPanel, and pruned in joinTableRemoved
	 * when a table goes away.
	 */
	private List whereRules;
	private List sortRules;

	private ColumnPanel panelColumn;
	private WherePanel panelWhere;
	private SortPanel panelSort;

	private DBColumnTableModel dbColumnTableModel;
	private ColumnTableModel columnTableModel;

	/**
	 * True only while generateSQL runs; makes the node helpers edit nodes directly instead of
	 * through the inspector.
	 */
	private boolean duringPreview;

	BorderLayout borderLayout1 = new BorderLayout();
	JSplitPane jSplitPane1 = new JSplitPane();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel jLabel2 = new JLabel();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	Border border1;
	Border border2;
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JTabbedPane tabbedPane = new JTabbedPane();
	Border border3;
	JPanel jPanel5 = new JPanel();
	JButton buttonRemoveJoin = new JButton();
	JToolBar jToolBar1 = new JToolBar();
	JButton buttonAddJoin = new JButton();
	BorderLayout borderLayout5 = new BorderLayout();
	JToolBar jToolBar2 = new JToolBar();
	JLabel jLabel1 = new JLabel();
	JLabel labelDataSource = new JLabel();
	Border border4;
	JButton buttonPreview = new JButton();
	JButton buttonJoinProperties = new JButton();

	/**
	 * 当存在已经存在的节点时使用
	 * 
	 * @param inspector
	 * @param node
	 */
	public AutoSqlDesignerPanel(PropertyInspector inspector, XmlNode node) {
		this.inspector = inspector;
		this.node = node;
		// dataSource is set before initialize because the main-table dialog and labelDataSource
		// read it.
		dataSource = node.getAttributeString("dataSource");
		// May be absent or empty, in which case initialize asks for the main table first.
		String originTable = node.getAttribute("originTable");
		keyFields = node.getAttribute("keyFields");

		initialize(inspector, node, originTable, keyFields);
	}

	/**
	 * 不存在已有节点时使用,表明要创建新的节点信息
	 * 
	 * @param inspector
	 * @param dataSource
	 * @param originTable
	 * @param keyFields
	 */
	public AutoSqlDesignerPanel(PropertyInspector inspector,
			String dataSource, String originTable, String keyFields) {
		this.inspector = inspector;
		// With no node, doOK never writes back and only fetches the SQL.
		this.node = null;
		this.dataSource = dataSource;
		this.keyFields = keyFields;

		initialize(inspector, null, originTable, keyFields);
	}

	private void initialize(PropertyInspector inspector, XmlNode node,
			String originTable, String keyFields) {
		this.keyFields = keyFields;
		// Created before any loading, since loadColumns, loadWhereRules and loadSortRules add to
		// them.
		selectedColumns = new SelectedColumns();
		selectedColumns.addSelectedColumnChangedListener(this);
		whereRules = new Vector();
		sortRules = new Vector();

		try {
			// The dialog can also change dataSource, which is why the label is set only after this
			// block.
			if (StringHelper.isEmpty(originTable)) {
				AutoSqlMainTablePanel panel = new AutoSqlMainTablePanel(
						inspector, dataSource, originTable, keyFields);
				PopupDialog dlg = PopupDialog.getDialog(Application
						.getMainFrame(), panel);
				// An OK result from showEx means the dialog was confirmed. On cancel originTable
				// stays empty and the main table takes that empty alias. keyFields is only
				// replaced when the dialog returns one.
				if (dlg.showEx() == PopupDialog.OK) {
					dataSource = panel.getDataSource();
					originTable = panel.getOriginTable();
					String fields = panel.getKeyFields();
					if (fields != null) {
						this.keyFields = fields;
					}
				}
			}

			// Created before rootTable gets its listener and its first join, since joinTableAdded
			// appends to it.
			tableList = new Vector();
			// 首先创建一个空的RootTable容纳主表
			rootTable = new TableControl();
			rootTable.addJoinTableListener(this);

			// 开始创建主表
			mainTable = new TableControl();
			rootTable.addJoin(mainTable);
			mainTable.setAlias(originTable);

			// Join tables are loaded first so tableList already holds every alias that columns and
			// rules name in their table attribute.
			if (node != null) {
				// 装载所有的JoinTable
				loadJoinTables(mainTable, node);
				// 装载已经选择的列
				loadColumns(originTable, node);
				// 装载Where匹配规则
				loadWhereRules(originTable, node);
				// 装载排序规则
				loadSortRules(node);
			}

			dbColumnTableModel = new DBColumnTableModel();
			columnTableModel = new ColumnTableModel(selectedColumns);

			panelQuery = new QueryViewPanel();
			panelQuery.setMainTable(mainTable);

			panelColumn = new ColumnPanel(dbColumnTableModel, columnTableModel);
			panelWhere = new WherePanel(dbColumnTableModel, whereRules);
			panelSort = new SortPanel(dbColumnTableModel, sortRules);

			labelDataSource.setText(dataSource);

			// Runs last because the layout adds panelQuery and the three tab panels, which must
			// already exist.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the toolbar (join buttons, Preview, data source label) on top and a vertical split
	 * with the table view above the Columns/Where/Sort tabs.
	 */
	private void jbInit() throws Exception {
		border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
				new Color(165, 163, 151));
		border2 = BorderFactory.createEmptyBorder(2, 2, 2, 2);
		border3 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
				Color.white, UIManager.getColor("ToolBar.background"),
				new Color(103, 101, 98), UIManager
						.getColor("ToolBar.background"));
		border4 = BorderFactory.createEmptyBorder(0, 8, 0, 8);
		this.setLayout(borderLayout1);
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setBorder(null);
		jSplitPane1.setDividerSize(6);
		jPanel1.setLayout(borderLayout2);
		jLabel2.setRequestFocusEnabled(true);
		jLabel2.setText("Tables");
		jPanel2.setLayout(borderLayout4);
		setBorder(border1);
		setDebugGraphicsOptions(0);
		setOpaque(true);
		setPreferredSize(new Dimension(780, 495));
		borderLayout4.setHgap(0);
		borderLayout4.setVgap(2);
		jPanel3.setBorder(border2);
		jPanel3.setLayout(borderLayout3);
		jPanel1.setBorder(border2);
		buttonAddJoin.setText("Add");
		buttonAddJoin
				.addActionListener(new AutoSqlDesignerPanel_buttonAddJoin_actionAdapter(
						this));
		buttonAddJoin.setIcon(ResourceManager.getImage("insert.png"));
		buttonRemoveJoin.setText("Remove");
		buttonRemoveJoin
				.addActionListener(new AutoSqlDesignerPanel_buttonRemoveJoin_actionAdapter(
						this));
		buttonRemoveJoin.setIcon(ResourceManager.getImage("delete.png"));
		jPanel5.setLayout(borderLayout5);
		jLabel1.setOpaque(false);
		jLabel1.setRequestFocusEnabled(true);
		jLabel1.setText("DataSource:");
		labelDataSource.setBorder(border4);
		buttonPreview.setIcon(ResourceManager.getImage("module/preview.png"));
		buttonPreview.setText("Preview");
		buttonPreview
				.addActionListener(new AutoSqlDesignerPanel_buttonPreview_actionAdapter(
						this));
		buttonJoinProperties.setIcon(ResourceManager
				.getImage("properties.png"));
		buttonJoinProperties.setText("Properties");
		buttonJoinProperties
				.addActionListener(new AutoSqlDesignerPanel_buttonJoinProperties_actionAdapter(
						this));
		this.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jPanel1, JSplitPane.TOP);
		jPanel1.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jLabel2, BorderLayout.NORTH);
		jPanel2.add(panelQuery, BorderLayout.CENTER);
		jSplitPane1.add(jPanel3, JSplitPane.BOTTOM);
		jPanel3.add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.addTab("Columns", ResourceManager.getImage("module/field.png"), panelColumn);
		tabbedPane.addTab("Where", ResourceManager
				.getImage("module/match-rule.png"), panelWhere);
		tabbedPane.addTab("Sort", ResourceManager
				.getImage("module/sort-rule.png"), panelSort);
		this.add(jPanel5, BorderLayout.NORTH);
		jPanel5.add(jToolBar1, BorderLayout.CENTER);
		jToolBar1.add(buttonAddJoin, null);
		jToolBar1.add(buttonRemoveJoin, null);
		jToolBar1.add(buttonJoinProperties, null);
		jToolBar1.add(ToolButton.getVerticalSeperator(), null);
		jToolBar1.add(buttonPreview, null);
		jPanel5.add(jToolBar2, BorderLayout.EAST);
		jToolBar2.add(ToolButton.getVerticalSeperator(), null);
		jToolBar2.add(jLabel1, null);
		jToolBar2.add(labelDataSource, null);

		// Puts the divider 180 px from the top of the 495 px preferred height.
		jSplitPane1.setDividerLocation(180);
	}

	/**
	 * Linear search by alias; returns null for a null name or no match. Column, where and sort
	 * loaders then fall back to mainTable, while loadJoinTables drops the join.
	 */
	private TableControl getTableControl(String name) {
		TableControl table;
		int i = 0;
		for (int count = tableList.size(); i < count; i++) {
			table = (TableControl) tableList.get(i);
			// the main table has no alias when its table step was cancelled
			if (name != null && name.equals(table.getAlias())) {
				return table;
			}
		}
		return null;
	}

	/**
	 * 装载所有的JoinTable
	 * 
	 * @param table
	 * @param node
	 */
	private void loadJoinTables(TableControl table, XmlNode node) {
		// Joins are read in document order, and one whose sourceTable names an alias not yet
		// registered is dropped, so a source must come before its dependents. Example: A with
		// empty sourceTable, then B with sourceTable A: A goes under the main table and registers
		// alias A, then B finds A and is added under it.
		XmlNode[] joinNodes = node.getNodesByXPath("Joins/Join");
		for (int i = 0; i < joinNodes.length; i++) {
			XmlNode joinNode = joinNodes[i];
			String sourceTable = joinNode.getAttributeString("sourceTable");
			TableControl sourceTableControl = mainTable;
			if (sourceTable.length() > 0) {
				sourceTableControl = getTableControl(sourceTable);
			}
			if (sourceTableControl != null) {
				TableControl joinTable = new TableControl(joinNode);
				sourceTableControl.addJoin(joinTable);
			}
		}
	}

	/**
	 * 装载已经选择的列
	 * 
	 * @param originTable
	 * @param node
	 */
	private void loadColumns(String originTable, XmlNode node) {
		SelectedColumn column;
		// Only untyped Field nodes become selected columns; typed ones stay out of selectedColumns
		// and are put back by saveFields.
		XmlNode[] fieldNodes = node.getNodesByXPath("Fields/Field");
		for (int i = 0; i < fieldNodes.length; i++) {
			XmlNode fieldNode = fieldNodes[i];
			if (StringHelper.isEmpty(fieldNode.getAttribute("type"))) {
				// 只关心未指定type的Field
				column = new SelectedColumn(fieldNode);
				if (fieldNode != null) {
					column.setName(fieldNode.getAttribute("name"));
					column.setDataType(fieldNode.getAttribute("dataType"));
					column.setTable(getTableControl(fieldNode.getAttribute("table")));
					column.setOriginField(fieldNode.getAttribute("originField"));
					column.setAggregate(fieldNode.getAttribute("aggregate"));
					column.setGroup(fieldNode.getAttributeBoolean("group"));
				}
				// saveFields reads getTable().getAlias() for every column, so a column with an
				// empty or unknown table attribute is tied to the main table.
				if (column.getTable() == null) {
					column.setTable(mainTable);
				}
				selectedColumns.add(column);
			}
		}
	}

	/**
	 * 装载Where匹配规则
	 * 
	 * @param originTable
	 * @param node
	 */
	private void loadWhereRules(String originTable, XmlNode node) {
		WhereRule where;
		XmlNode[] matchNodes = node.getNodesByXPath("MatchRules/MatchRule");
		for (int i = 0; i < matchNodes.length; i++) {
			XmlNode matchNode = matchNodes[i];
			where = new WhereRule(matchNode);
			where.setLevel(matchNode.getAttributeInt("level", 1));

			// The type held by the WhereRule decides which attributes are read, matching what
			// saveMatchRules writes for each type.
			int type = where.getType();
			if (WhereRule.ANDOR == type) {
				where.setKind(matchNode.getAttribute("kind"));
			} else {
				where.setDataType(matchNode.getAttributeString("dataType"));
				where.setValue(matchNode.getAttribute("value"));
				where.setEscapeEnabled(matchNode.getAttributeBoolean("escapeEnabled"));
				where.setEscapeValue(matchNode.getAttribute("escapeValue"));

				if (WhereRule.BASE == type) {
					if (matchNode != null) {
						where
								.setTable(getTableControl(matchNode
										.getAttribute("table")));
						where
								.setOriginField(matchNode
										.getAttribute("originField"));
						where.setOperator(matchNode.getAttribute("operator"));
					}
					// saveMatchRules reads the table alias of every BASE rule, so an unresolved
					// table falls back to the main table.
					if (where.getTable() == null) {
						where.setTable(mainTable);
					}
				} else if (WhereRule.SQL == type) {
					where.setSql(matchNode.getAttribute("sql"));
				}
			}
			whereRules.add(where);
		}
	}

	/**
	 * 装载排序规则
	 * 
	 * @param node
	 */
	private void loadSortRules(XmlNode node) {
		SortRule sort;
		XmlNode[] sortNodes = node.getNodesByXPath("SortRules/SortRule");
		for (int i = 0; i < sortNodes.length; i++) {
			XmlNode sortNode = sortNodes[i];
			sort = new SortRule(sortNode);
			if (node != null) {
				sort.setTable(getTableControl(sortNode.getAttribute("table")));
				sort.setOriginField(sortNode.getAttribute("originField"));
				sort.setDescent(sortNode.getAttributeBoolean("descent"));
			}
			// as for columns and where rules, no known table means the main table
			if (sort.getTable() == null) {
				sort.setTable(mainTable);
			}
			sortRules.add(sort);
		}
	}

	/**
	 * In preview the detached dataset tree is changed directly; otherwise the inspector performs
	 * the insert on the edited document.
	 */
	private void insertXmlNode(XmlNode parentNode, XmlNode newNode) {
		if (duringPreview) {
			parentNode.addChild(newNode);
		} else {
			inspector.insertNode(parentNode, newNode);
		}
	}

	private void setXmlNodeAttribute(XmlNode xmlNode, String attribute,
			String value) {
		if (duringPreview) {
			// Empty or null values are skipped in preview, so the server sees no attribute at all;
			// the inspector gets the value as it is.
			if (StringHelper.isNotEmpty(value)) {
				xmlNode.setAttribute(attribute, value);
			}
		} else {
			inspector.setNodeProperty(xmlNode, attribute, value);
		}
	}

	private void deleteXmlNode(XmlNode xmlNode) {
		if (duringPreview) {
			xmlNode.removeFromParent();
		} else {
			inspector.deleteNode(xmlNode);
		}
	}

	/**
	 * Deletes every child of Joins and writes the join tree from below mainTable; the main table
	 * gets no Join node, its table goes into originTable.
	 */
	private void saveJoinTables(XmlNode datasetNode) {
		XmlNode joinsNode = datasetNode.getChild("Joins");
		if (joinsNode == null) {
			joinsNode = datasetNode.addChild("Joins");
		} else {
			XmlNode[] joinNodes = joinsNode.getChildren();
			for (int i = 0; i < joinNodes.length; i++) {
				deleteXmlNode(joinNodes[i]);
			}
		}
		saveJoinTable(datasetNode, mainTable);
	}

	/**
	 * Depth-first: each join is written, then its own joins. For main → A → B this gives A then B,
	 * so on reload loadJoinTables can resolve B's sourceTable.
	 */
	private void saveJoinTable(XmlNode datasetNode, TableControl table) {
		XmlNode joinNode;
		List list = table.joinTables();
		int jcount = list.size();
		for (int i = 0; i < jcount; i++) {
			TableControl joinTable = (TableControl) list.get(i);
			// Looked up on each pass; saveJoinTables has ensured that Joins exists.
			XmlNode joinsNode = datasetNode.getChild("Joins");
			joinNode = joinTable.getNode();
			// Outside preview the join's own node is inserted again after saveJoinTables deleted
			// it. In preview a fresh node keeps the document's nodes out of the detached tree.
			if (duringPreview || joinNode == null) {
				joinNode = XmlFactory.createXmlBuilder().newNode("Join");
			}
			insertXmlNode(joinsNode, joinNode);
			setXmlNodeAttribute(joinNode, "name", joinTable.getAlias());
			setXmlNodeAttribute(joinNode, "originTable", joinTable
					.getOriginTable());
			setXmlNodeAttribute(joinNode, "keyFields", joinTable
					.getKeyFields());
			setXmlNodeAttribute(joinNode, "sourceTable", joinTable
					.getSourceTable());
			setXmlNodeAttribute(joinNode, "sourceKeyFields", joinTable
					.getSourceKeyFields());
			saveJoinTable(datasetNode, joinTable);
		}
	}

	/**
	 * Rewrites the Fields child: untyped Field nodes come from selectedColumns, and typed Field
	 * nodes are removed and added again after them, so they end up last.
	 */
	private void saveFields(XmlNode datasetNode) {
		List otherFields = new ArrayList();
		XmlNode fieldsNode = datasetNode.getChild("Fields");
		if (fieldsNode == null) {
			fieldsNode = datasetNode.addChild("Fields");
		} else {
			/*
			 * 清空已有的Field节点
			 */
			XmlNode fieldNode;
			// Matches only Field children, so other children of Fields are left alone.
			XmlNode[] fieldNodes = fieldsNode.getNodesByXPath("Field");
			for (int i = 0; i < fieldNodes.length; i++) {
				fieldNode = fieldNodes[i];
				// 记下指定了type的Field节点,稍后重新插入
				if (!StringHelper.isEmpty(fieldNode.getAttribute("type"))) {
					otherFields.add(fieldNode);
				}
				deleteXmlNode(fieldNode);
			}
		}
		SelectedColumn column;
		XmlNode fieldNode;
		int ccount = selectedColumns.size();
		for (int i = 0; i < ccount; i++) {
			column = selectedColumns.get(i);
			fieldNode = column.getNode();
			if (duringPreview || fieldNode == null) {
				fieldNode = XmlFactory.createXmlBuilder().newNode("Field");
			}
			insertXmlNode(fieldsNode, fieldNode);
			setXmlNodeAttribute(fieldNode, "name", column.getName());
			setXmlNodeAttribute(fieldNode, "originField", column
					.getOriginField());
			// Relies on every column having a table; loadColumns sets mainTable when none matches.
			setXmlNodeAttribute(fieldNode, "table", column.getTable()
					.getAlias());
			setXmlNodeAttribute(fieldNode, "dataType", column.getDataType());
			setXmlNodeAttribute(fieldNode, "aggregate", column.getAggregate());
			// Written as "true" or "false", which loadColumns reads back with getAttributeBoolean.
			setXmlNodeAttribute(fieldNode, "group", String.valueOf(column
					.isGroup()));
		}

		/*
		 * 保留那些指定了type的节点
		 */
		ccount = otherFields.size();
		for (int i = 0; i < ccount; i++) {
			fieldNode = (XmlNode) otherFields.get(i);
			insertXmlNode(fieldsNode, fieldNode);
		}
	}

	/**
	 * Same delete-then-rewrite pattern as saveJoinTables: one MatchRule node for each entry of
	 * whereRules, in list order.
	 */
	private void saveMatchRules(XmlNode datasetNode) {
		XmlNode matchRulesNode = datasetNode.getChild("MatchRules");
		if (matchRulesNode == null) {
			matchRulesNode = datasetNode.addChild("MatchRules");
		} else {
			XmlNode[] matchRuleNodes = matchRulesNode.getChildren();
			for (int i = 0; i < matchRuleNodes.length; i++) {
				deleteXmlNode(matchRuleNodes[i]);
			}
		}
		WhereRule where;
		XmlNode matchRuleNode;
		int wcount = whereRules.size();
		for (int i = 0; i < wcount; i++) {
			where = (WhereRule) whereRules.get(i);
			matchRuleNode = where.getNode();
			if (duringPreview || matchRuleNode == null) {
				matchRuleNode = XmlFactory.createXmlBuilder().newNode(
						"MatchRule");
			}
			insertXmlNode(matchRulesNode, matchRuleNode);
			// Stored as decimal text; loadWhereRules reads it back with getAttributeInt.
			setXmlNodeAttribute(matchRuleNode, "level", String.valueOf(where
					.getLevel()));
			int type = where.getType();
			// The rule type decides which attributes are written. ANDOR becomes "AndOr" with only
			// level and kind. BASE is a column comparison and gets no type attribute. Every
			// other type is written as "Sql".
			if (type == WhereRule.ANDOR) {
				setXmlNodeAttribute(matchRuleNode, "type", "AndOr");
				setXmlNodeAttribute(matchRuleNode, "kind", where.getKind());
			} else {
				// The stored type code is written as its name through DataType.typeToName.
				setXmlNodeAttribute(matchRuleNode, "dataType", DataType
						.typeToName(where.getDataType()));
				setXmlNodeAttribute(matchRuleNode, "value", where.getValue());
				setXmlNodeAttribute(matchRuleNode, "escapeEnabled", String
						.valueOf(where.isEscapeEnabled()));
				setXmlNodeAttribute(matchRuleNode, "escapeValue", where
						.getEscapeValue());
				if (type == WhereRule.BASE) {
					setXmlNodeAttribute(matchRuleNode, "table", where.getTable()
							.getAlias());
					setXmlNodeAttribute(matchRuleNode, "originField", where
							.getOriginField());
					setXmlNodeAttribute(matchRuleNode, "operator", where
							.getOperator());
				} else {
					setXmlNodeAttribute(matchRuleNode, "type", "Sql");
					setXmlNodeAttribute(matchRuleNode, "sql", where.getSql());
				}
			}
		}
	}

	/**
	 * Same delete-then-rewrite pattern: one SortRule node for each sort rule, with descent stored
	 * as "true" or "false".
	 */
	private void saveSortRules(XmlNode datasetNode) {
		XmlNode sortRulesNode = datasetNode.getChild("SortRules");
		if (sortRulesNode == null) {
			sortRulesNode = datasetNode.addChild("SortRules");
		} else {
			XmlNode[] sortRuleNodes = sortRulesNode.getChildren();
			for (int i = 0; i < sortRuleNodes.length; i++) {
				deleteXmlNode(sortRuleNodes[i]);
			}
		}
		SortRule sort;
		XmlNode sortRuleNode;
		int scount = sortRules.size();
		for (int i = 0; i < scount; i++) {
			sort = (SortRule) sortRules.get(i);
			sortRuleNode = sort.getNode();
			if (duringPreview || sortRuleNode == null) {
				sortRuleNode = XmlFactory.createXmlBuilder().newNode(
						"SortRule");
			}
			insertXmlNode(sortRulesNode, sortRuleNode);
			setXmlNodeAttribute(sortRuleNode, "originField", sort
					.getOriginField());
			setXmlNodeAttribute(sortRuleNode, "table", sort.getTable()
					.getAlias());
			setXmlNodeAttribute(sortRuleNode, "descent", String.valueOf(sort
					.isDescent()));
		}
	}

	/**
	 * The flag is set before building so every save helper edits the detached node directly. The
	 * finally block clears it even when building or sending throws, so a later doOK goes through
	 * the inspector again.
	 */
	private void generateSQL() throws Exception {
		duringPreview = true;
		try {
			XmlNode datasetNode = XmlFactory.createXmlBuilder().newNode(
					"dataset");
			saveToDatasetNode(datasetNode);
			String xml = XmlFactory.createXmlOutputter().outputString(
					datasetNode);

			// 将生成的dataset发送给后台,取回查询SQL与计数SQL
			ProjectManager pm = DesignerModel.getInstance()
					.getProjectManager();
			Client client = pm.getCurrentProject().getClient();
			// The serialized dataset travels as the single xml parameter of a testAutoSqlDataset
			// request to the current project's client.
			RequestMessage reqMsg = new RequestMessage("testAutoSqlDataset");
			reqMsg.addParameter("xml", xml);
			ResponseMessage resMsg = client.send(reqMsg);

			// A null response leaves querySql and countSql at their previous values.
			if (resMsg != null) {
				XmlNode messageNode = resMsg.getMessage();
				querySql = messageNode.getChild("query-sql").getContent();
				countSql = messageNode.getChild("count-sql").getContent();
			}
		} finally {
			duringPreview = false;
		}
	}

	/**
	 * Stopping the editors first makes values typed into open cells reach the models before
	 * anything is saved. Only a node whose type or wrappedType is AutoSql is written back. A new
	 * dataset or any other node only gets its SQL generated, which the caller reads through
	 * getQuerySql and getCountSql.
	 */
	public boolean doOK() {
		panelColumn.stopEditing();
		panelWhere.stopEditing();
		panelSort.stopEditing();
		try {
			if (node != null && (("AutoSql".equals(node.getAttribute("type")) || "AutoSql"
							.equals(node.getAttribute("wrappedType"))))) {
				saveToDatasetNode(node);
			} else {
				generateSQL();
			}
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
		// Returns true even after an error, once ExceptionHandler has handled it.
		return true;
	}

	/**
	 * Writes the dataset attributes, then the Joins, Fields, MatchRules and SortRules sections.
	 * Whether this goes through the inspector or edits the node directly depends on duringPreview.
	 */
	private void saveToDatasetNode(XmlNode datasetNode) {
		setXmlNodeAttribute(datasetNode, "dataSource", StringHelper.validate(dataSource));
		setXmlNodeAttribute(datasetNode, "originTable", mainTable.getOriginTable());
		setXmlNodeAttribute(datasetNode, "keyFields", keyFields);

		saveJoinTables(datasetNode);
		saveFields(datasetNode);
		saveMatchRules(datasetNode);
		saveSortRules(datasetNode);
	}

	public boolean doCancel() {
		return true;
	}

	public boolean doClose() {
		return false;
	}

	public String getTitle() {
		return "AutoSqlDataset Wizard";
	}

	public boolean showOKnCancel() {
		return true;
	}

	/**
	 * The join is added under the table selected in panelQuery, which becomes its source, so the
	 * tree is built by selecting a parent first. With nothing selected the button does nothing.
	 */
	void buttonAddJoin_actionPerformed(ActionEvent e) {
		TableControl currentTable = panelQuery.getCurrentTable();
		if (currentTable != null) {
			JoinPanel joinPanel = new JoinPanel(dataSource,
					currentTable.getOriginTable(), currentTable.getAlias());
			PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(),
					joinPanel);
			if (dlg.showEx() == PopupDialog.OK) {
				// The new table has no node yet; saveJoinTable creates a Join node for it on save.
				TableControl joinTable = new TableControl();
				joinTable.setAlias(joinPanel.getAlias());
				joinTable.setSourceTable(joinPanel.getSourceTable());
				joinTable.setSourceKeyFields(joinPanel.getSourceKeyFields());
				joinTable.setOriginTable(joinPanel.getJoinTable());
				joinTable.setKeyFields(joinPanel.getJoinKeyFields());

				currentTable.addJoin(joinTable);
				panelQuery.refresh();
			}
		}
	}

	void buttonRemoveJoin_actionPerformed(ActionEvent e) {
		TableControl currentTable = panelQuery.getCurrentTable();
		// The main table can't be removed.
		if (currentTable != null && currentTable != mainTable) {
			// Selection moves to the main table first, so panelQuery is not left pointing at the
			// detached table.
			panelQuery.setCurrentTable(mainTable);
			currentTable.removeFromParent();
			panelQuery.refresh();
		}
	}

	void buttonJoinProperties_actionPerformed(ActionEvent e) {
		TableControl currentTable = panelQuery.getCurrentTable();
		if (currentTable != null) {
			if (currentTable != mainTable) {
				TableControl sourceTable = currentTable
						.getSourceTableControl();
				// The source table is passed in but not taken back: only alias, source key fields,
				// joined table and its key fields can change here.
				JoinPanel joinPanel = new JoinPanel(dataSource, sourceTable
						.getOriginTable(), sourceTable.getAlias(),
						currentTable.getOriginTable(), currentTable
								.getSourceKeyFields(), currentTable
								.getKeyFields());
				// the ctor's alias is the source table's; the box shows this join's own alias
				joinPanel.textAlias.setText(currentTable.getAlias());
				PopupDialog dlg = PopupDialog.getDialog(Application
						.getMainFrame(), joinPanel);
				if (dlg.showEx() == PopupDialog.OK) {
					currentTable.setAlias(joinPanel.getAlias());
					currentTable.setSourceKeyFields(joinPanel
							.getSourceKeyFields());
					currentTable.setOriginTable(joinPanel.getJoinTable());
					currentTable.setKeyFields(joinPanel.getJoinKeyFields());
					panelQuery.refresh();
				}
			} else {
				AutoSqlMainTablePanel panel = new AutoSqlMainTablePanel(
						inspector, dataSource, currentTable.getOriginTable(),
						keyFields);
				PopupDialog dlg = PopupDialog.getDialog(Application
						.getMainFrame(), panel);
				if (dlg.showEx() == PopupDialog.OK) {
					// The old main table is detached and a fresh TableControl is joined under
					// rootTable, so joins hung under the old object are not carried over to the
					// new one.
					mainTable.removeFromParent();
					mainTable = new TableControl();
					rootTable.addJoin(mainTable);
					mainTable.setAlias(panel.getOriginTable());
					dataSource = panel.getDataSource();
					labelDataSource.setText(dataSource);

					panelQuery.setMainTable(mainTable);

					// Unlike in initialize, keyFields is replaced even when the dialog returns
					// null.
					keyFields = panel.getKeyFields();
					panelQuery.refresh();
				}
			}
		}
	}

	void buttonPreview_actionPerformed(ActionEvent e) {
		// as in doOK: a cell still being edited (a combo box keeps the focus) reaches the models first
		panelColumn.stopEditing();
		panelWhere.stopEditing();
		panelSort.stopEditing();
		try {
			// Runs the same preview save and server call as doOK does for a new dataset, without
			// touching the edited node.
			generateSQL();

			// If the server sent no response, the SQL from an earlier run, or null, is shown.
			PopupPanel panel = new PreviewPanel(dataSource, querySql, countSql);
			PopupDialog dlg = PopupDialog.getDialog(Application.getMainFrame(),
					panel);
			dlg.showEx();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	/**
	 * Required by SelectedColumnChangedListener; column changes need no action here.
	 */
	public void columnAdded(SelectedColumnChangedEvent e) {
	}

	public void columnRemoved(SelectedColumnChangedEvent e) {
	}

	public void joinTableAdded(JoinTableEvent e) {
		// The event source is the added table. Listening on it too makes joins added under it
		// report here, so tableList covers the whole tree and not just rootTable's direct join.
		TableControl table = (TableControl) e.getSource();
		tableList.add(table);
		table.addJoinTableListener(this);
	}

	public void selectionChanged(JoinTableEvent e) {
		// The database column list for the selected table is rebuilt in dbColumnTableModel, which
		// the Columns, Where and Sort panels were all built with.
		TableControl currentTable = (TableControl) e.getSource();
		dbColumnTableModel.rebuildCells(node, dataSource, currentTable);
		// Remove only for a join; Properties for any selected table, including the main table.
		buttonRemoveJoin.setEnabled(currentTable != null
				&& currentTable != mainTable);
		buttonJoinProperties.setEnabled(currentTable != null);
	}

	public void joinTableRemoved(JoinTableEvent e) {
		// Drops every selected column, where rule and sort rule that refers to the removed table,
		// then refreshes each view.
		TableControl table = (TableControl) e.getSource();
		tableList.remove(table);

		// 取消相应的Selected
		SelectedColumn column;
		int ccount = selectedColumns.size();
		// Runs backwards so a removal does not shift unvisited entries. With two matches at 0 and
		// 1, a forward loop would remove index 0, move the second to 0 and then skip it.
		for (int i = ccount - 1; i >= 0; i--) {
			column = selectedColumns.get(i);
			if (table == column.getTable()) {
				selectedColumns.remove(i);
			}
		}
		columnTableModel.rebuildCells();

		// 取消相应的Where匹配规则
		WhereRule where;
		int wcount = whereRules.size();
		for (int i = wcount - 1; i >= 0; i--) {
			where = (WhereRule) whereRules.get(i);
			if (table == where.getTable()) {
				whereRules.remove(i);
			}
		}
		panelWhere.refresh();

		// and the sort rules on it
		for (int i = sortRules.size() - 1; i >= 0; i--) {
			if (table == ((SortRule) sortRules.get(i)).getTable()) {
				sortRules.remove(i);
			}
		}
		panelSort.refresh();
	}

	public String getDataSource() {
		return dataSource;
	}

	/**
	 * Set by generateSQL; for a new dataset the caller reads it after doOK.
	 */
	public String getQuerySql() {
		return querySql;
	}

	public String getCountSql() {
		return countSql;
	}

	/**
	 * May change object after Properties on the main table replaces it.
	 */
	public TableControl getMainTable() {
		return mainTable;
	}

	/**
	 * Changes only the field; labelDataSource keeps its text.
	 */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getKeyFields() {
		return keyFields;
	}

	public void setKeyFields(String keyFields) {
		this.keyFields = keyFields;
	}
}

/*
 * Builds a SQL query workbench panel: a schema tree of tables and columns beside a
 * syntax-highlighted editor that sits over a result grid, with a data source selector and history
 * buttons above them. Choosing a data source fills the tree with table nodes, and each table's
 * columns are fetched from the project client the first time that table is expanded.
 * Double-clicking a tree node pastes its name into the editor. Running sends the editor text and
 * the selected data source as a testQuery request, shows the reply in the grid, and records new
 * query texts in a history list that the Previous and Next buttons walk through.
 */
package com.brivavia.designer.impl.sqlquery;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.ToolButton;
import com.brivavia.designer.impl.common.QueryResultPanel;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.ClientUtils;
import com.brivavia.designer.service.RequestMessage;
import com.brivavia.designer.service.ResponseMessage;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.syntax.JSyntaxTextArea;
import com.brivavia.syntax.tokenmarker.PLSQLTokenMarker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.StringUtils;

public class SqlQueryPanel extends JPanel {
  private JSyntaxTextArea textSql;
  private DefaultMutableTreeNode rootTreeNode;
  private QueryResultPanel panelData;
  /**
   * History of query texts, one slot per entry; slots added by addCommand start as null, and a
   * query is written into the last slot when it is run.
   */
  private List commands;
  /**
   * Index into commands of the entry shown in the editor; it is -1 only until the constructor's
   * first addCommand call, and every history method assumes it is a valid index.
   */
  private int currentCommand;
  /**
   * Text of the last query that got a reply; running the same text again leaves the history
   * unchanged.
   */
  private String lastCommand;

  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JToolBar jToolBar1 = new JToolBar();
  JButton buttonRun = new JButton();
  JButton buttonPrevious = new JButton();
  JButton buttonNext = new JButton();
  JPanel jPanel2 = new JPanel();
  JComboBox comboBoxDataSource = new JComboBox();
  BorderLayout borderLayout3 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  Border border1;
  Border border2;
  Border border3;
  Border border4;
  JSplitPane splitPane = new JSplitPane();
  JScrollPane jScrollPane3 = new JScrollPane();
  JTree treeSchema = new JTree();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  JLabel jLabel2 = new JLabel();
  Border border5;
  JButton buttonClear = new JButton();
  JToolBar jToolBar2 = new JToolBar();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();

  public SqlQueryPanel() {
    try {
      textSql = new JSyntaxTextArea();
      textSql.setTokenMarker(new PLSQLTokenMarker());
      commands = new Vector();
      currentCommand = -1;
      // Starts the history with one empty slot at index 0; buttonPrevious already exists here
      // because field initializers run before the constructor body, so refreshCommandButtons can
      // disable it.
      addCommand();
      panelData = new QueryResultPanel();
      jbInit();

      rootTreeNode = new DefaultMutableTreeNode();
      treeSchema.setModel(new DefaultTreeModel(rootTreeNode));
      treeSchema.setCellRenderer(new SchemaTreeCellRenderer());

      DesignerModel dm = DesignerModel.getInstance();
      Client client = dm.getProjectManager().getCurrentProject().getClient();
      List items = ClientUtils.getDataSources(client);
      int icount = items.size();
      // The first entry is a blank choice, so the combo box is never empty even when there are no
      // data sources.
      comboBoxDataSource.addItem("");
      for (int i = 0; i < icount; i++) {
        comboBoxDataSource.addItem(items.get(i));
      }
      // The listener is attached after the items are added, so filling the list does not trigger a
      // schema load; the selection below then loads the tables of the first real data source.
      comboBoxDataSource.addItemListener(new
          SqlQueryPanel_comboBoxDataSource_itemAdapter(this));
      // With no data sources the blank entry stays selected and the schema tree stays empty.
      if (icount > 0) {
        comboBoxDataSource.setSelectedIndex(1);
      }
    }
    catch (Exception ex) {
      // Any failure while building the panel or reading data sources is reported here and
      // construction still completes, possibly leaving an empty selector or tree.
      ExceptionHandler.processException(ex);
    }
  }

  void jbInit() throws Exception {
    border2 = BorderFactory.createEmptyBorder(1, 1, 1, 1);
    border3 = BorderFactory.createEmptyBorder();
    border5 = BorderFactory.createEmptyBorder(2, 4, 2, 0);
    this.setLayout(borderLayout1);
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setBorder(border3);
    jSplitPane1.setBottomComponent(panelData);
    jPanel1.setLayout(borderLayout2);
    buttonRun.setText("Run");
    buttonRun.setIcon(ResourceManager.getImage("run.png"));
    buttonRun.addActionListener(new SqlQueryPanel_buttonRun_actionAdapter(this));
    buttonPrevious.setText("Previous");
    buttonPrevious.addActionListener(new SqlQueryPanel_buttonPrevious_actionAdapter(this));
    buttonPrevious.setIcon(ResourceManager.getImage("left.png"));
    buttonNext.setText("Next");
    buttonNext.addActionListener(new SqlQueryPanel_buttonNext_actionAdapter(this));
    buttonNext.setIcon(ResourceManager.getImage("right.png"));
    jPanel2.setMaximumSize(new Dimension(500, 20));
    jPanel2.setPreferredSize(new Dimension(200, 20));
    jPanel2.setOpaque(false);
    jPanel2.setLayout(borderLayout3);
    jLabel1.setRequestFocusEnabled(true);
    jLabel1.setText("  DataSource: ");
    panelData.setBorder(border2);
    splitPane.setBottomComponent(jSplitPane1);
    jPanel4.setLayout(borderLayout5);
    treeSchema.setAutoscrolls(true);
    splitPane.add(jPanel3, JSplitPane.LEFT);
    splitPane.add(jSplitPane1, JSplitPane.RIGHT);
    jScrollPane3.setBorder(border2);
    borderLayout1.setHgap(0);
    borderLayout1.setVgap(2);
    treeSchema.setRootVisible(false);
    // A row height of 0 makes the tree ask the renderer for the height of each row.
    treeSchema.setRowHeight(0);
    treeSchema.setShowsRootHandles(true);
    // Three clicks are needed to expand or collapse a node, so a double-click is left to
    // treeSchema_mouseClicked for inserting names.
    treeSchema.setToggleClickCount(3);
    treeSchema.addMouseListener(new SqlQueryPanel_treeSchema_mouseAdapter(this));
    treeSchema.addTreeWillExpandListener(new
        SqlQueryPanel_treeSchema_treeWillExpandAdapter(this));
    jPanel3.setLayout(borderLayout4);
    jLabel2.setBorder(border5);
    jLabel2.setPreferredSize(new Dimension(39, 16));
    jLabel2.setRequestFocusEnabled(true);
    jLabel2.setText("Schema");
    buttonClear.setText("Clear");
    buttonClear.setIcon(ResourceManager.getImage("clear.png"));
    buttonClear.addActionListener(new SqlQueryPanel_buttonClear_actionAdapter(this));
    jSplitPane1.add(panelData, JSplitPane.BOTTOM);
    jSplitPane1.add(jPanel1, JSplitPane.TOP);
    jPanel1.add(textSql, BorderLayout.CENTER);
    jPanel3.add(jScrollPane3, BorderLayout.CENTER);
    jPanel3.add(jLabel2, BorderLayout.NORTH);
    jScrollPane3.getViewport().add(treeSchema, null);
    jPanel2.add(comboBoxDataSource, BorderLayout.CENTER);
    jPanel2.add(jLabel1, BorderLayout.WEST);
    jToolBar1.add(ToolButton.getVerticalSeperator(), null);
    jToolBar1.add(buttonPrevious, null);
    jToolBar1.add(buttonNext, null);
    jToolBar1.add(buttonClear, null);
    jToolBar1.add(ToolButton.getVerticalSeperator(), null);
    jToolBar1.add(buttonRun, null);
    this.add(jPanel4, BorderLayout.NORTH);
    jPanel4.add(jToolBar1, BorderLayout.CENTER);
    jPanel4.add(jToolBar2, BorderLayout.WEST);
    jToolBar2.add(jPanel2, null);
    this.add(splitPane, BorderLayout.CENTER);
    // Divider positions in pixels: the editor gets 180 above the result grid, and the schema tree
    // 160 on the left.
    jSplitPane1.setDividerLocation(180);
    splitPane.setDividerLocation(160);
  }

  void buttonRun_actionPerformed(ActionEvent e) {
    executeQuery();
  }

  /**
   * Does nothing when the editor is empty. The request carries the selected data source, which may
   * be the blank first entry, and the SQL text; an exception from sending or displaying goes to
   * ExceptionHandler before the history is touched.
   */
  public void executeQuery() {
    String sql = textSql.getText();
    if (StringHelper.isNotEmpty(sql)) {
      DesignerModel dm = DesignerModel.getInstance();
      Client client = dm.getProjectManager().getCurrentProject().getClient();
      try {
        RequestMessage reqMsg = new RequestMessage("testQuery");
        reqMsg.addParameter("dataSource", (String) comboBoxDataSource.
                            getSelectedItem());
        reqMsg.addParameter("sql", sql);
        ResponseMessage resMsg = client.send(reqMsg);
        // Offline, send returns null: nothing runs and the grid keeps its data.
        if (resMsg == null) {
          return;
        }
        panelData.setData(resMsg.getMessage());

        // A new query text is written into the last slot, a fresh slot is appended, and the text
        // is written there too so the editor keeps showing it; for example, on a fresh history
        // running A gives [A, A] at index 1, then running B gives [A, B, B] at index 2.
        if (!sql.equals(lastCommand)) {
          // Jumps to the last slot even if Previous or Next moved away from it, so older entries
          // are not overwritten.
          currentCommand = commands.size() - 1;
          setCurrentCommand(sql);
          // addCommand clears the editor, so the second setCurrentCommand puts the query back.
          addCommand();
          setCurrentCommand(sql);
        }

        lastCommand = sql;
      }
      catch (Exception ex) {
        ExceptionHandler.processException(ex);
      }
    }
  }

  /**
   * Selecting a different item fires the combo box listener, which reloads the schema tree.
   */
  public void setDataSource(String dataSource) {
    comboBoxDataSource.setSelectedItem(StringHelper.validate(dataSource));
  }

  /**
   * Appends an empty slot, makes it current and clears the editor, leaving the caller on the
   * newest entry.
   */
  public void addCommand() {
    commands.add(null);
    currentCommand = commands.size() - 1;
    textSql.setText(null);
    refreshCommandButtons();
  }

  /**
   * Shows the text with the caret at the start and stores it in the current slot, replacing what
   * was there; currentCommand must be a valid index or the Vector throws.
   */
  public void setCurrentCommand(String command) {
    textSql.setText(command);
    textSql.setSelectionStart(0);
    textSql.setSelectionEnd(0);
    commands.set(currentCommand, command);
  }

  /**
   * Steps back one entry, staying at 0 at the start, and loads that entry into the editor; text
   * typed into the editor is not saved first.
   */
  public void prevCommand() {
    if (currentCommand > 0) {
      currentCommand--;
    }
    textSql.setText((String) commands.get(currentCommand));
    refreshCommandButtons();
  }

  /**
   * Steps forward while entries remain; at the last entry the index stays put and the editor text
   * is left as it is.
   */
  public void nextCommand() {
    if (currentCommand < commands.size() - 1) {
      currentCommand++;
      textSql.setText((String) commands.get(currentCommand));
    }
    else {
      currentCommand = commands.size() - 1;
    }
    refreshCommandButtons();
  }

  public String getCurrentCommand() {
    return textSql.getText();
  }

  /**
   * Only Previous is enabled or disabled; Next stays enabled and does nothing at the last entry.
   */
  private void refreshCommandButtons() {
    buttonPrevious.setEnabled(currentCommand > 0);
  }

  void comboBoxDataSource_itemStateChanged(ItemEvent e) {
    refreshSchemaTree();
  }

  /**
   * Data source whose tables the tree currently shows; it is null until the first load, so the
   * first selection always loads.
   */
  private String currentDataSource = null;
  
  private void refreshSchemaTree() {
    DesignerModel dm = DesignerModel.getInstance();
    Client client = dm.getProjectManager().getCurrentProject().getClient();
    String dataSource = (String)comboBoxDataSource.getSelectedItem();
    if (!StringUtils.equals(currentDataSource, dataSource)){
      // Cleared only here: a selection change fires twice (deselect, then select), and the second
      // event must keep the tables the first one loaded.
      rootTreeNode.removeAllChildren();
      List tables = ClientUtils.getTables(client, dataSource);
      int tcount = tables.size();
      for (int i = 0; i < tcount; i++) {
        DefaultMutableTreeNode newNode = new
            DefaultMutableTreeNode(tables.get(i), true);
        // empty placeholder child; the columns are loaded when the node is expanded
        newNode.add(new DefaultMutableTreeNode());
        rootTreeNode.add(newNode);
      }
      // Nodes were changed directly rather than through the tree model, so the model is
      // reloaded: that also expands the hidden root, which was a leaf when the model was set.
      ((DefaultTreeModel) treeSchema.getModel()).reload();
      // Recorded after the reload, so if getTables throws, currentDataSource is unchanged and the
      // next event for the same data source loads again.
      currentDataSource = dataSource;
    }
  }

  /**
   * Loads a table's columns lazily. A path of two components is the hidden root plus a table node,
   * so column nodes are ignored. A null user object on the first child marks the placeholder of a
   * table not yet loaded; once it is replaced, later expansions reuse the loaded columns until the
   * data source changes.
   */
  void treeSchema_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
    TreePath path = e.getPath();
    if (path.getPathCount() != 2) {
      return;
    }
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.
        getLastPathComponent();
    DefaultMutableTreeNode firstChildNode = (DefaultMutableTreeNode) node.
        getChildAt(0);
    if (firstChildNode.getUserObject() == null) {
      node.removeAllChildren();
      // Columns come from the data source currently selected, which is the one that filled the
      // tree.
      String dataSource = (String) comboBoxDataSource.getSelectedItem();
      String table = (String) node.getUserObject();
      DesignerModel dm = DesignerModel.getInstance();
      Client client = dm.getProjectManager().getCurrentProject().getClient();
      List columns = ClientUtils.getColumnNames(client, dataSource, table);
      int ccount = columns.size();
      for (int i = 0; i < ccount; i++) {
        DefaultMutableTreeNode newNode = new
            DefaultMutableTreeNode(columns.get(i), false);
        node.add(newNode);
      }
    }
  }

  /**
   * Time and selection path of the previous click, used to detect a double-click within 400 ms on
   * the same path.
   */
  private long lastClickSchemaTree;
  private TreePath lastClickedPath;

  /**
   * Treats two clicks on the same selection path, compared by reference, less than 400 ms apart as
   * a double-click, and pastes the node's name into the editor through the system clipboard,
   * replacing what the clipboard held. For example, double-clicking table EMP in an empty editor
   * inserts "select * from EMP", then double-clicking column ID inserts " ID".
   */
  void treeSchema_mouseClicked(MouseEvent e) {
    TreePath path = treeSchema.getSelectionPath();
    long now = System.currentTimeMillis();
    if (lastClickedPath == path && now - lastClickSchemaTree < 400 &&
        path != null) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.
          getLastPathComponent();
      String text = (String) node.getUserObject();
      if (StringHelper.isNotEmpty(text)) {
        String sql = textSql.getText();
        // The space check looks at the last character of the whole text, not at the character
        // before the caret where the paste lands.
        if (sql.length() > 0) {
          char c = sql.charAt(sql.length() - 1);
          if (c != ' ') {
            text = ' ' + text;
          }
        }
        else {
          // The root is hidden at level 0, so level 1 is a table node; an empty editor with a
          // column node gets only the bare name.
          if (node.getLevel() == 1) {
            text = "select * from " + text;
          }
        }
        Clipboard clipboard = getToolkit().getSystemClipboard();
        StringSelection clipString = new StringSelection(text);
        clipboard.setContents(clipString, null);
        textSql.paste();
      }
    }
    // Updated on every click, so a third quick click pairs with the second and inserts the name
    // again.
    lastClickSchemaTree = now;
    lastClickedPath = path;
  }

  void buttonPrevious_actionPerformed(ActionEvent e) {
    prevCommand();
  }

  void buttonNext_actionPerformed(ActionEvent e) {
    nextCommand();
  }

  void buttonClear_actionPerformed(ActionEvent e) {
    // Clears only the editor; the history and lastCommand stay, so running the last query's text
    // again afterwards still adds nothing.
    textSql.setText(null);
  }


}

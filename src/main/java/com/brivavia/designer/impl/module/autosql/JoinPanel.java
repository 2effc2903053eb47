/*
 * Popup panel for editing one join: the user picks a join table, gives it an alias and pairs
 * fields of the source table with fields of the join table. initialize fills the table combos and
 * the source field list through the current project's client, and restores existing pairs from
 * comma-separated strings. Changing the join table reloads its field list, and Add and Remove edit
 * the list of pairs. doOK writes the alias, both table names and the pairs back into the fields as
 * two parallel comma-separated strings, which the getters then return.
 */
package com.brivavia.designer.impl.module.autosql;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.control.EditableComboBox;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.ClientUtils;
import com.brivavia.dorado.utils.StringHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

import org.apache.commons.lang.StringUtils;

public class JoinPanel extends PopupPanel {
	private String dataSource;
	private String sourceTable;
	private String alias;
	private String joinTable;
	/**
	 * Comma-separated source field names; the n-th entry pairs with the n-th entry of
	 * joinKeyFields.
	 */
	private String sourceKeyFields;
	private String joinKeyFields;
	/**
	 * Set in initialize and used again by comboJoinTable_itemStateChanged to fetch column names.
	 */
	private Client client;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel6 = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JLabel jLabel4 = new JLabel();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JLabel jLabel3 = new JLabel();
	BorderLayout borderLayout3 = new BorderLayout();
	JComboBox comboSourceTable = new JComboBox();
	JPanel jPanel2 = new JPanel();
	JList listSourceField = new JList();
	JPanel jPanel5 = new JPanel();
	JScrollPane jScrollPane2 = new JScrollPane();
	JPanel jPanel7 = new JPanel();
	JButton buttonRemove = new JButton();
	JButton buttonAdd = new JButton();
	JScrollPane jScrollPane3 = new JScrollPane();
	JList listJoin = new JList();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JList listJoinField = new JList();
	JScrollPane jScrollPane1 = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel2 = new JLabel();
	EditableComboBox comboJoinTable = new EditableComboBox();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JPanel jPanel8 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	Border border1;
	JPanel jPanel9 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	JLabel jLabel7 = new JLabel();
	JTextField textAlias = new JTextField();
	JPanel jPanel10 = new JPanel();
	Border border2;

	/**
	 * Used for a new join: no join table or key fields are given, so the join table combo stays
	 * enabled for the user to choose one.
	 */
	public JoinPanel(String dataSource, String sourceTable,
			String alias) {
		this.dataSource = dataSource;
		this.sourceTable = sourceTable;
		this.alias = alias;
		initialize();
	}

	/**
	 * Used to edit an existing join; the join table combo is disabled after initialize, so only
	 * the alias and the field pairs can change.
	 */
	public JoinPanel(String dataSource, String sourceTable,
			String alias, String joinTable,
			String sourceKeyFields,
			String joinKeyFields) {
		this.dataSource = dataSource;
		this.sourceTable = sourceTable;
		this.alias = alias;
		this.joinTable = joinTable;
		this.sourceKeyFields = sourceKeyFields;
		this.joinKeyFields = joinKeyFields;
		initialize();
		comboJoinTable.setEnabled(false);
	}

	/**
	 * Builds the widgets and loads the data; any exception is printed and the panel keeps whatever
	 * had been loaded up to that point.
	 */
	private void initialize() {
		try {
			// The list models are set first because all later code casts each model to
			// DefaultListModel.
			listSourceField.setModel(new DefaultListModel());
			listJoinField.setModel(new DefaultListModel());
			listJoin.setModel(new DefaultListModel());

			jbInit();

			DesignerModel dm = DesignerModel.getInstance();
			client = dm.getProjectManager().getCurrentProject().getClient();
			List tables = ClientUtils.getTables(client, dataSource);
			// Becomes true when the server's table list already holds joinTable, compared without
			// case.
			boolean joinTableAssigned = false;
			int tcount = tables.size();
			for (int i = 0; i < tcount; i++) {
				String item = (String) tables.get(i);
				comboSourceTable.addItem(item);
				comboJoinTable.addItem(item);
				if (item.equalsIgnoreCase(joinTable)) {
					comboJoinTable.setSelectedItem(item);
					joinTableAssigned = true;
				}
			}
			// The source combo gets the alias as an extra last item and shows it selected; doOK
			// reads this selection back, so the returned source table is this alias value.
			comboSourceTable.addItem(alias);
			comboSourceTable.setSelectedItem(alias);

			// Source fields are loaded by the sourceTable name, not by the alias shown in the
			// combo.
			if (sourceTable != null) {
				List fields = ClientUtils.getColumnNames(
						client, dataSource, sourceTable);
				DefaultListModel model = (DefaultListModel) listSourceField.getModel();
				model.removeAllElements();
				int fcount = fields.size();
				for (int i = 0; i < fcount; i++) {
					Object field = fields.get(i);
					model.addElement(field);
				}
			}

			// A join table the server did not list is added as an extra item so it can still be
			// shown selected.
			if (!joinTableAssigned) {
				comboJoinTable.addItem(joinTable);
				comboJoinTable.setSelectedItem(joinTable);
			}

			// Set only after the combos are filled, because a change of the join table selection
			// runs comboJoinTable_itemStateChanged, which writes the table name into textAlias.
			textAlias.setText(alias);

			// Existing pairs are rebuilt by position: "a,b" with "x,y" gives a = x and b = y.
			// Extra entries in the longer string are ignored, and a pair that repeats is added
			// once.
			if (sourceKeyFields != null && joinKeyFields != null) {
				// StringUtils.split drops empty tokens, so "a,,b" gives two names, not three.
				String[] sourceFields = StringUtils.split(sourceKeyFields, ",");
				String[] joinFields = StringUtils.split(joinKeyFields, ",");
				for (int i = 0; i < sourceFields.length && i < joinFields.length; i++) {
					JoinRelation join = new JoinRelation(sourceFields[i], joinFields[i]);
					DefaultListModel model = (DefaultListModel) listJoin.getModel();
					if (!model.contains(join)) model.addElement(join);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lays out a top row with the source side and the join side next to each other, above the Add
	 * and Remove buttons and the list of join relations.
	 */
	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(0, 5, 0, 5);
		border2 = BorderFactory.createEmptyBorder(10, 0, 0, 0);
		this.setLayout(borderLayout1);
		jPanel3.setLayout(borderLayout5);
		jPanel6.setLayout(gridLayout1);
		jLabel4.setBorder(border2);
		jLabel4.setRequestFocusEnabled(true);
		jLabel4.setText("Fields from Source Table");
		verticalFlowLayout2.setAlignment(VerticalFlowLayout.MIDDLE);
		jLabel3.setPreferredSize(new Dimension(100, 16));
		jLabel3.setRequestFocusEnabled(true);
		jLabel3.setText("Source Table");
		jPanel2.setLayout(verticalFlowLayout2);
		jPanel5.setLayout(borderLayout3);
		jScrollPane2.setOpaque(true);
		buttonRemove.setText("Remove");
		buttonRemove.addActionListener(new JoinDialog_buttonRemove_actionAdapter(this));
		buttonAdd.setText("Add");
		buttonAdd.addActionListener(new JoinDialog_buttonAdd_actionAdapter(this));
		jScrollPane3.setOpaque(true);
		// The user cannot change the source table; the combo only shows the alias added in
		// initialize.
		comboSourceTable.setEnabled(false);
		comboSourceTable.setEditable(false);
		jLabel5.setText("Fields");
		jLabel5.setRequestFocusEnabled(true);
		jLabel6.setToolTipText("");
		jLabel6.setText("Join Relations");
		jScrollPane1.setOpaque(true);
		jPanel4.setLayout(borderLayout2);
		jLabel1.setBorder(border2);
		jLabel1.setRequestFocusEnabled(true);
		jLabel1.setText("Fields from Join Table");
		jPanel1.setLayout(verticalFlowLayout1);
		jLabel2.setText("Join Table");
		jLabel2.setPreferredSize(new Dimension(100, 16));
		jLabel2.setRequestFocusEnabled(true);
		verticalFlowLayout1.setAlignment(VerticalFlowLayout.MIDDLE);
		// The listener is attached before initialize fills the combo, so filling it can already
		// trigger a reload of the join fields.
		comboJoinTable.addItemListener(new JoinDialog_comboJoinTable_itemAdapter(this));
		// Single selection lets Add read exactly one field from each side and lets Remove read
		// exactly one relation.
		listJoinField.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listSourceField.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listJoin.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jPanel8.setLayout(borderLayout4);
		borderLayout5.setHgap(5);
		this.setPreferredSize(new Dimension(600, 355));
		jPanel3.setBorder(border1);
		jPanel9.setLayout(borderLayout6);
		jLabel7.setRequestFocusEnabled(true);
		jLabel7.setPreferredSize(new Dimension(100, 16));
		jLabel7.setText("Table Alias");
		jPanel9.setMinimumSize(new Dimension(52, 22));
		jPanel9.setPreferredSize(new Dimension(128, 25));
		jPanel10.setOpaque(true);
		jPanel10.setPreferredSize(new Dimension(190, 25));
		jPanel7.add(buttonAdd, null);
		jPanel7.add(buttonRemove, null);
		jPanel3.add(jLabel6, BorderLayout.NORTH);
		jPanel3.add(jScrollPane3, BorderLayout.CENTER);
		jPanel8.add(jPanel7, BorderLayout.NORTH);
		jScrollPane3.getViewport().add(listJoin, null);
		jPanel5.add(jLabel3, BorderLayout.WEST);
		jPanel5.add(comboSourceTable, BorderLayout.CENTER);
		jPanel2.add(jPanel5, null);
		jPanel2.add(jPanel10, null);
		jPanel2.add(jLabel4, null);
		jPanel2.add(jScrollPane2, null);
		jScrollPane2.getViewport().add(listSourceField, null);
		jPanel6.add(jPanel2, null);
		jPanel4.add(jLabel2, BorderLayout.WEST);
		jPanel4.add(comboJoinTable, BorderLayout.CENTER);
		jPanel1.add(jPanel4, null);
		jPanel1.add(jPanel9, null);
		jPanel9.add(jLabel7, BorderLayout.WEST);
		jPanel9.add(textAlias, BorderLayout.CENTER);
		jPanel1.add(jLabel1, null);
		jPanel1.add(jScrollPane1, null);
		jPanel6.add(jPanel1, null);
		this.add(jPanel8, BorderLayout.CENTER);
		jPanel8.add(jPanel3, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(listJoinField, null);
		this.add(jPanel6, BorderLayout.NORTH);
	}

	public boolean doCancel() {
		return true;
	}

	public boolean doClose() {
		return false;
	}

	/**
	 * Copies the dialog state into the fields and always returns true. The pairs are joined in
	 * list order: relations a = x and b = y give sourceKeyFields "a,b" and joinKeyFields "x,y",
	 * and an empty list gives two empty strings.
	 */
	public boolean doOK() {
		alias = textAlias.getText();
		sourceTable = (String) comboSourceTable.getSelectedItem();
		joinTable = (String) comboJoinTable.getSelectedItem();
		// When StringHelper.isEmpty reports the typed alias as empty, the join table name is used
		// as the alias.
		if (StringHelper.isEmpty(alias)) alias = joinTable;
		sourceKeyFields = "";
		joinKeyFields = "";
		DefaultListModel model = (DefaultListModel) listJoin.getModel();
		int count = model.getSize();
		for (int i = 0; i < count; i++) {
			JoinRelation join = (JoinRelation) model.getElementAt(i);
			if (i > 0) {
				sourceKeyFields += ",";
				joinKeyFields += ",";
			}
			sourceKeyFields += join.getSourceField();
			joinKeyFields += join.getJoinField();
		}
		return true;
	}

	public String getTitle() {
		return "Edit Join Table";
	}

	public boolean showOKnCancel() {
		return true;
	}

	/**
	 * The join table whose fields are listed now; it is compared with each new selection so that a
	 * repeat of the same selection does not reload.
	 */
	private String currentJoinTable;

	void comboJoinTable_itemStateChanged(ItemEvent e) {
		String table = (String) comboJoinTable.getSelectedItem();
		if (!StringUtils.equals(currentJoinTable, table)) {
			// A null selection loads nothing but is still recorded, so choosing a table afterwards
			// reloads its fields.
			if (table != null) {
				// Choosing a table replaces any typed alias with the table name.
				textAlias.setText(table);
				List fields = ClientUtils.getColumnNames(client, dataSource, table);
				DefaultListModel model = (DefaultListModel) listJoinField.getModel();
				model.removeAllElements();

				int fcount = fields.size();
				for (int i = 0; i < fcount; i++) {
					Object field = fields.get(i);
					model.addElement(field);
				}
			}
			currentJoinTable = table;
		}
	}

	/**
	 * Adds a relation only when a field is selected on each side. An identical pair already in the
	 * list is skipped, because JoinRelation compares both field names.
	 */
	void buttonAdd_actionPerformed(ActionEvent e) {
		String sourceField = (String) listSourceField.getSelectedValue();
		String joinField = (String) listJoinField.getSelectedValue();
		if (StringHelper.isNotEmpty(sourceField) && StringHelper.isNotEmpty(joinField)) {
			JoinRelation join = new JoinRelation(sourceField, joinField);
			DefaultListModel model = (DefaultListModel) listJoin.getModel();
			if (!model.contains(join)) model.addElement(join);
		} else {
			JOptionPane.showMessageDialog(this, "Please select a pair of 'Field'!");
		}
	}

	/**
	 * Does nothing when no relation is selected. removeElement drops the first equal element,
	 * which is the selected one, because both adding paths refuse duplicates.
	 */
	void buttonRemove_actionPerformed(ActionEvent e) {
		JoinRelation join = (JoinRelation) listJoin.getSelectedValue();
		if (join != null) {
			DefaultListModel model = (DefaultListModel) listJoin.getModel();
			model.removeElement(join);
		}
	}

	/**
	 * These getters return the values written by doOK, or the constructor's values if doOK has not
	 * run yet.
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * The setters change only the fields; the widgets are not updated.
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getSourceTable() {
		return sourceTable;
	}

	public void setSourceTable(String sourceTable) {
		this.sourceTable = sourceTable;
	}

	public String getJoinTable() {
		return joinTable;
	}

	public void setJoinTable(String joinTable) {
		this.joinTable = joinTable;
	}

	public String getSourceKeyFields() {
		return sourceKeyFields;
	}

	public void setSourceKeyFields(String sourceKeyFields) {
		this.sourceKeyFields = sourceKeyFields;
	}

	public String getJoinKeyFields() {
		return joinKeyFields;
	}

	public void setJoinKeyFields(String joinKeyFields) {
		this.joinKeyFields = joinKeyFields;
	}
}

/*
 * Popup panel for choosing a data source and a table or view, and for working out that table's key
 * columns. Construction fills the data-source combo from the project client, and each combo change
 * reloads the table list. Picking a list entry copies its name into the text field, which doOK
 * reads. On OK, if the table differs from the one passed in, doOK sends a listKeyColumns request
 * and stores the column names comma-joined. The caller reads the results through the getters after
 * the dialog closes.
 */
package com.brivavia.designer.impl.module.autosql;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.DesignerModel;
import com.brivavia.designer.service.Client;
import com.brivavia.designer.service.ClientUtils;
import com.brivavia.designer.service.RequestMessage;
import com.brivavia.designer.service.ResponseMessage;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import org.apache.commons.lang.StringUtils;

public class AutoSqlMainTablePanel extends PopupPanel {
	
	/**
	 * Values given at construction and replaced by doOK; the wizard reads them through the getters
	 * after OK.
	 */
	private String dataSource;
	private String originTable;
	private String keyFields;
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	JLabel jLabel2 = new JLabel();
	BorderLayout borderLayout3 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList listTable = new JList();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	Border border1;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JPanel jPanel5 = new JPanel();
	JComboBox comboBoxDataSource = new JComboBox();
	BorderLayout borderLayout6 = new BorderLayout();
	JLabel jLabel3 = new JLabel();
	JTextField textTable = new JTextField();
	/**
	 * Data source whose tables the list currently shows, so refreshTables reloads only when the
	 * selection moves to a different one; starts null.
	 */
	private String currentDataSource;
	
	public AutoSqlMainTablePanel(PropertyInspector inspector, String dataSource, 
			String originTable, String keyFields) {
		this.dataSource = dataSource;
		this.originTable = originTable;
		this.keyFields = keyFields;
		try {
			jbInit();
			
			DesignerModel dm = DesignerModel.getInstance();
			Client client = dm.getProjectManager().getCurrentProject().getClient();
			// Blank first entry, which is why index 1 below is the first real data source.
			comboBoxDataSource.addItem("");
			List items = ClientUtils.getDataSources(client);
			int icount = items.size();
			for (int i = 0; i < icount; i++) {
				comboBoxDataSource.addItem(items.get(i));
			}
			// Attached before the selection below, so selecting a data source fires refreshTables
			// and fills the list; jbInit already attached another listener that calls the same
			// handler.
			comboBoxDataSource.addItemListener(new
					AutoSqlTableNamePanel_comboBoxDataSource_itemAdapter(this));
			// With a table already set, reselect its stored data source; otherwise pick the first
			// real one. With no data sources the blank entry stays selected and the list stays
			// empty.
			if (StringHelper.isNotEmpty(originTable)) {
				comboBoxDataSource.setSelectedItem(StringHelper
						.validate(dataSource));
			}
			else if (icount	> 0) {
				comboBoxDataSource.setSelectedIndex(1);
			}
			// Selecting the name fires listTable_valueChanged, which puts it in the text field; a
			// null or unlisted name selects nothing.
			listTable.setSelectedValue(originTable, true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		// Empty border of 10 pixels top and bottom and 120 left and right around the whole panel.
		border1 = BorderFactory.createEmptyBorder(10,120,10,120);
		this.setLayout(borderLayout1);
		jLabel1.setMaximumSize(new Dimension(80, 16));
		jLabel1.setMinimumSize(new Dimension(80, 16));
		jLabel1.setOpaque(false);
		jLabel1.setPreferredSize(new Dimension(80, 16));
		jLabel1.setRequestFocusEnabled(true);
		jLabel1.setText("Table/View");
		jPanel1.setLayout(borderLayout2);
		jLabel2.setPreferredSize(new Dimension(88, 16));
		jLabel2.setRequestFocusEnabled(true);
		jLabel2.setText("Tables and Views");
		jPanel2.setLayout(borderLayout3);
		jPanel3.setLayout(borderLayout4);
		borderLayout4.setHgap(0);
		borderLayout4.setVgap(10);
		borderLayout3.setHgap(0);
		borderLayout3.setVgap(4);
		jPanel3.setOpaque(true);
		jPanel3.setPreferredSize(new Dimension(320, 270));
		this.setBorder(border1);
		// Single selection, since the panel returns one table name.
		listTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listTable.addListSelectionListener(new
				AutoSqlMainTablePanel_listTable_listSelectionAdapter(this));
		jPanel4.setLayout(borderLayout5);
		jPanel5.setLayout(borderLayout6);
		jLabel3.setMaximumSize(new Dimension(80, 16));
		jLabel3.setMinimumSize(new Dimension(80, 16));
		jLabel3.setOpaque(false);
		jLabel3.setPreferredSize(new Dimension(80, 16));
		jLabel3.setRequestFocusEnabled(true);
		jLabel3.setText("DataSource");
		textTable.setText("");
		borderLayout5.setVgap(10);
		comboBoxDataSource.addItemListener(new
				AutoSqlMainTablePanel_comboBoxDataSource_itemAdapter(this));
		jPanel1.add(jLabel1, BorderLayout.WEST);
		jPanel1.add(textTable, BorderLayout.CENTER);
		jPanel4.add(jPanel5, BorderLayout.NORTH);
		jPanel5.add(jLabel3, BorderLayout.WEST);
		jPanel5.add(comboBoxDataSource, BorderLayout.CENTER);
		jPanel2.add(jLabel2, BorderLayout.NORTH);
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		jPanel3.add(jPanel4, BorderLayout.NORTH);
		jPanel4.add(jPanel1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(listTable, null);
		this.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jPanel2, BorderLayout.CENTER);
	}
	/**
	 * Refuses OK with a message while the text field is empty. The combo choice is stored as
	 * dataSource on every successful OK, and it can be the blank entry.
	 */
	public boolean doOK() {
		if (StringHelper.isEmpty(textTable.getText())) {
			JOptionPane.showMessageDialog(this, "Please select a table or a view!");			
			return false;
		}
		
		dataSource = (String) comboBoxDataSource.getSelectedItem();
		String table = textTable.getText();
		// Key columns are fetched only when the table changed; keeping the same table keeps the
		// keyFields passed to the constructor.
		if (!StringUtils.equals(originTable, table)) {
			originTable = table;
			// the old table's keys no longer apply, whether or not the new ones arrive
			keyFields = "";
			try {
				DesignerModel dm = DesignerModel.getInstance();
				Client client = dm.getProjectManager().getCurrentProject().getClient();
				
				RequestMessage reqMsg = new RequestMessage("listKeyColumns");
				reqMsg.addParameter("dataSource", dataSource);
				reqMsg.addParameter("table", originTable);
				ResponseMessage resMsg = client.send(reqMsg);
				// A null response or a thrown exception leaves keyFields empty.
				if (resMsg != null) {
					StringBuffer fields = new StringBuffer();
					XmlNode msgNode = resMsg.getMessage();
					XmlNode[] columnNodes = msgNode.getChildren();
					// Joins the name attribute of each child of the reply; for example children ID
					// and CODE give "ID,CODE", and no children give an empty string.
					for (int i = 0; i < columnNodes.length; i++) {
						XmlNode columnNode = columnNodes[i];
						if (fields.length() > 0) {
							fields.append(",");
						}
						fields.append(columnNode.getAttributeString("name"));
					}
					keyFields = fields.toString();
				}
			}
			catch (Exception ex) {
				// The error goes to the shared handler and OK still succeeds, with the new table
				// and empty key fields.
				ExceptionHandler.processException(ex);
			}
		}
		return true;
	}
	public boolean doCancel() {
		return true;
	}
	public boolean doClose() {
		return false;
	}
	public String getTitle() {
		return "Select Table or View";
	}
	public boolean showOKnCancel() {
		return true;
	}
	/**
	 * Called for every item event from either combo listener, deselection included; refreshTables
	 * decides whether anything reloads.
	 */
	void comboBoxDataSource_itemStateChanged(ItemEvent e) {
		refreshTables();
	}
	private void refreshTables() {
		// The typed table name and list components are cleared on every call, even when the list
		// model is not reloaded.
		textTable.setText(null);
		listTable.removeAll();
		
		String dataSource = (String) comboBoxDataSource.getSelectedItem();
		// Only a different data source reloads; for example, two events for the same selection
		// query the client once.
		if (!StringUtils.equals(currentDataSource, dataSource)) {
			DesignerModel dm = DesignerModel.getInstance();
			Client client = dm.getProjectManager().getCurrentProject().getClient();
			List items = ClientUtils.getTables(client, dataSource);
			// The cast requires getTables to return a Vector.
			ComboBoxModel listModel = new DefaultComboBoxModel((Vector) items);
			listTable.setModel(listModel);
			currentDataSource = dataSource;			
		}
	}
	public String getDataSource() {
		return dataSource;
	}
	public String getOriginTable() {
		return originTable;
	}
	public String getKeyFields() {
		return keyFields;
	}
	public void setKeyFields(String keyFields) {
		this.keyFields = keyFields;
	}
	/**
	 * Runs on each selection change, so the text field follows the list; doOK reads the field, not
	 * the list.
	 */
	void listTable_valueChanged(ListSelectionEvent e) {
		textTable.setText(StringHelper.toValidString(listTable.getSelectedValue()));
	}
}

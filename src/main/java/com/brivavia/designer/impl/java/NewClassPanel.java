/*
 * Popup form that collects a class name, a package and a read-only super class, plus a table of
 * on/off options that edits the caller's ObjectCollection in place. The table has a checkbox
 * column holding each option's value and a read-only column of option keys, filled in key order
 * from the collection. On OK, any active cell edit is committed and an empty class name is
 * refused. Otherwise the text fields are copied into the fields behind the getters, and the table
 * values are written back into the options.
 */
package com.brivavia.designer.impl.java;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.control.CheckBoxCellRenderer;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.control.ReadOnlyCellEditorRenderer;
import com.brivavia.dorado.utils.StringHelper;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.variant.VariantHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class NewClassPanel extends PopupPanel {
	private String className;
	private String packageName;
	private String superClass;
	private ObjectCollection options;

	/**
	 * Checkbox editor for the value column; values come in as anything VariantHelper.parseBoolean
	 * accepts and go out as the strings "true" or "false", so edited cells hold strings.
	 */
	private class CheckBoxCellEditorRenderer extends AbstractCellEditor implements TableCellEditor{
		private JCheckBox checkbox=new JCheckBox();
		
		public CheckBoxCellEditorRenderer(){
			checkbox.setHorizontalAlignment(SwingConstants.CENTER);
			// Non-opaque, so the row's background shows through behind the checkbox.
			checkbox.setOpaque(false);
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			checkbox.setSelected(VariantHelper.parseBoolean(value));
			return checkbox;
		}

		public Object getCellEditorValue() {
			return Boolean.toString(checkbox.isSelected());
		}
		
	}
	
	/**
	 * Row i holds the i-th key of the options and its value, with the value in column 0 and the
	 * key in column 1.
	 */
	private class OptionTableModel extends DefaultTableModel{
		
		public OptionTableModel(ObjectCollection options){
			addColumn("Value");
			addColumn("Option");
			// Rows are created up front and then filled by index in keyList order.
			setRowCount(options.size());
			int i=0;
			for(Iterator iter=options.keyList().iterator();iter.hasNext();){
				String option=(String)iter.next();
				this.setValueAt(options.get(option), i, 0);
				this.setValueAt(option, i, 1);
				i++;
			}
		}
		
		/**
		 * Writes every row back with forceAdd, keyed by the option name in column 1; e.g. a row
		 * with value "true" and key k stores "true" under k.
		 */
		public void updateOptions(ObjectCollection options){
			int count=getRowCount();
			for(int i=0;i<count;i++){
				options.forceAdd(getValueAt(i, 1), getValueAt(i, 0));
			}
		}
	}

	BorderLayout borderLayout1 = new BorderLayout();
	Border border1;
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	JTextField textSuperClass = new JTextField();
	JPanel jPanel5 = new JPanel();
	JLabel jLabel2 = new JLabel();
	JTextField textPackage = new JTextField();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel6 = new JPanel();
	JLabel jLabel3 = new JLabel();
	JTextField textClassName = new JTextField();
	BorderLayout borderLayout5 = new BorderLayout();
	JLabel jLabel4 = new JLabel();
	BorderLayout borderLayout6 = new BorderLayout();
	Border border2;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable tableOptions = new JTable();
	private TableColumnModel columnModel;
	private OptionTableModel tableModel;
	
	/**
	 * The three strings prefill the text fields, and options is kept by reference and updated by
	 * doOK. Setup failures are only printed, which can leave the panel partly built.
	 */
	public NewClassPanel(
			String className, 
			String packageName,
			String superClass,
			ObjectCollection options
	){
		this.className=className;
		this.packageName=packageName;
		this.superClass=superClass;
		this.options=options;
		
		try {
			jbInit();
			
			tableOptions.getTableHeader().setReorderingAllowed(false);
			
			tableModel=new OptionTableModel(options);
			tableOptions.setModel(tableModel);
			
			// The columns exist only after setModel creates them from the model, so the column
			// model is read afterwards.
			columnModel=tableOptions.getColumnModel();
			TableColumn column=columnModel.getColumn(0);
			column.setHeaderValue("");
			column.setPreferredWidth(25);
			column.setCellRenderer(new CheckBoxCellRenderer());
			column.setCellEditor(new CheckBoxCellEditorRenderer());
			
			column=columnModel.getColumn(1);
			column.setHeaderValue("Options");
			column.setPreferredWidth(500);
			column.setCellEditor(ReadOnlyCellEditorRenderer.getInstance());
			
			textClassName.setText(className);
			textPackage.setText(packageName);
			textSuperClass.setText(superClass);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancel leaves the fields and the options unchanged.
	 */
	public boolean doCancel() {
		return true;
	}

	public boolean doClose() {
		return false;
	}

	public boolean doOK() {
		// Commits a cell that is still being edited, so its checkbox state is in the model before
		// the options are copied.
		TableCellEditor cellEditor=tableOptions.getCellEditor();
		if(cellEditor!=null)
			cellEditor.stopCellEditing();
		
		className=textClassName.getText();
		// An empty class name refuses OK before the package, super class or options are read; an
		// empty package is accepted.
		if(StringHelper.isEmpty(className)){
			JOptionPane.showMessageDialog(	
					this, 
					"'Class Name' can not be empty!");
			return false;
		}
		packageName=textPackage.getText();
		superClass=textSuperClass.getText();
		
		tableModel.updateOptions(options);
		
		return true;
	}

	public String getTitle() {
		return "New Class";
	}

	public boolean showOKnCancel() {
		return true;
	}

	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(10,40,10,40);
		border2 = BorderFactory.createEmptyBorder(8,8,4,8);
		this.setBorder(border1);
		this.setPreferredSize(new Dimension(550, 270));

		this.setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		jPanel2.setLayout(verticalFlowLayout1);
		jPanel4.setLayout(borderLayout3);
		jLabel1.setPreferredSize(new Dimension(80, 16));
		jLabel1.setText("Super Class");
		jPanel5.setLayout(borderLayout4);
		jLabel2.setPreferredSize(new Dimension(80, 16));
		jLabel2.setText("Package");
		jPanel6.setLayout(borderLayout5);
		jLabel3.setPreferredSize(new Dimension(80, 16));
		jLabel3.setText("Class Name");
		// The super class is shown only for reference and cannot be edited, so doOK reads back the
		// value it started with.
		textSuperClass.setEnabled(false);
		jLabel4.setText("Options");
		jPanel3.setLayout(borderLayout6);
		jPanel3.setBorder(border2);
		borderLayout6.setVgap(6);
		borderLayout2.setVgap(0);
		tableOptions.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel5.add(jLabel2,  BorderLayout.WEST);
		jPanel5.add(textPackage, BorderLayout.CENTER);
		jPanel6.add(jLabel3,  BorderLayout.WEST);
		jPanel6.add(textClassName, BorderLayout.CENTER);
		jPanel2.add(jPanel6, null);
		jPanel2.add(jPanel5, null);
		jPanel2.add(jPanel4, null);
		jPanel4.add(jLabel1,  BorderLayout.WEST);
		jPanel4.add(textSuperClass, BorderLayout.CENTER);
		jPanel1.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jLabel4, BorderLayout.NORTH);
		jPanel3.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(tableOptions, null);
	}

	public String getClassName() {
		return className;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSuperClass() {
		return superClass;
	}
}

/*
 * Popup list of class types, each pairing a label with the fully qualified name of the handler
 * class that creates that kind of class. The first entry is selected at the start. OK stores the
 * selected entry's class name for getWizard; without a successful OK it stays null.
 */
package com.brivavia.designer.impl.java;

import com.brivavia.designer.control.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class SelectClassTypePanel extends PopupPanel {
	/**
	 * Class name chosen on OK; null until doOK succeeds.
	 */
	private String wizard;
	
	BorderLayout borderLayout1 = new BorderLayout();
	Border border1;
	JLabel jLabel1 = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList listType = new JList();

	public SelectClassTypePanel(){
		try {
			jbInit();
			
			DefaultListModel listModel=new DefaultListModel();
			
			// Each string must name a loadable class, since it is later passed to Class.forName;
			// the order here is the display order.
			listModel.addElement(new TypeInfo("Simple Class","com.brivavia.designer.impl.java.SimpleJavaCreateFileHandler"));
			listModel.addElement(new TypeInfo("Controller Class","com.brivavia.designer.impl.mapping.ControllerJavaCreateFileHandler"));
			listModel.addElement(new TypeInfo("Access Controller Class","com.brivavia.designer.impl.mapping.AccessControllerJavaCreateFileHandler"));
			listModel.addElement(new TypeInfo("Access Checker Class","com.brivavia.designer.impl.common.AccessCheckerJavaCreateFileHandler"));
			listModel.addElement(new TypeInfo("Module Class","com.brivavia.designer.impl.module.ModuleJavaCreateFileHandler"));
			listModel.addElement(new TypeInfo("ViewModel Class","com.brivavia.designer.impl.view.ViewModelJavaCreateFileHandler"));
			
			listType.setModel(listModel);
			// Preselecting the first entry lets OK succeed without a click.
			listType.setSelectedIndex(0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public boolean doCancel() {
		return true;
	}

	public boolean doClose() {
		return false;
	}

	public boolean doOK() {
		TypeInfo type=(TypeInfo)listType.getSelectedValue();
		// With nothing selected, OK is refused with a message and the wizard keeps its previous
		// value.
		if(type==null){
			JOptionPane.showMessageDialog(this, "Please select a Class Type!");
			return false;
		}
		wizard=type.getWizard();
		return true;
	}
	
	public String getTitle() {
		return "Select a Class Type";
	}

	public boolean showOKnCancel() {
		return true;
	}

	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(10,60,10,60);
		jLabel1.setText("Class Types:");
		this.setBorder(border1);
		this.setLayout(borderLayout1);
		borderLayout1.setHgap(0);
		borderLayout1.setVgap(6);
		// Each row is 25 pixels high, so about eight rows fit in the 203-pixel scroll area.
		listType.setFixedCellHeight(25);
		jScrollPane1.setPreferredSize(new Dimension(400, 203));
		this.add(jLabel1, BorderLayout.NORTH);
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(listType, null);
	}

	public String getWizard() {
		return wizard;
	}
	
}

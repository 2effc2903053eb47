/*
 * Shows a popup that lists four JSP types, each pairing a display label with a handler class name,
 * and records the chosen class name. The constructor builds the layout in jbInit, fills the list
 * and preselects the first entry. When OK is pressed, doOK copies the selected entry's class name
 * into wizard, which callers then read through getWizard.
 */
package com.brivavia.designer.impl.web;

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

public class SelectJspTypePanel extends PopupPanel {
	/**
	 * Stays null until doOK succeeds with a selection.
	 */
	private String wizard;
    Border border1;
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList listType = new JList();

    public SelectJspTypePanel() {
    	try {
        	jbInit();
        	DefaultListModel listModel = new DefaultListModel();
        	listModel.addElement(new TypeInfo("Common JSP", "com.brivavia.designer.impl.web.CommonJspCreateFileHandler"));
        	listModel.addElement(new TypeInfo("Dorado JSP", "com.brivavia.designer.impl.web.DoradoJspCreateFileHandler"));
        	listModel.addElement(new TypeInfo("CustomDropDown JSP", "com.brivavia.designer.impl.web.CustomDropDownCreateFileHandler"));
        	listModel.addElement(new TypeInfo("Login JSP", "com.brivavia.designer.impl.web.LoginJspCreateFileHandler"));
        	listType.setModel(listModel);
        	// With index 0 preselected, pressing OK without clicking yields the "Common JSP"
        	// handler class name.
        	listType.setSelectedIndex(0);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}		
	}

	@Override
	public boolean doCancel() {
		return true;
	}

	@Override
	public boolean doClose() {
		return false;
	}

	@Override
	public boolean doOK() {
		// getSelectedValue returns null if the user cleared the selection, so the cast is only to
		// a TypeInfo or null.
		TypeInfo type = (TypeInfo) listType.getSelectedValue();
		if (type == null) {
			JOptionPane.showMessageDialog(this, "Please select a JSP Type!");
			// Returning false leaves wizard unchanged.
			return false;
		}
		wizard = type.getWizard();
		return true;
	}

	@Override
	public String getTitle() {
		return "Select a JSP Type";
	}

	@Override
	public boolean showOKnCancel() {
		return true;
	}

    private void jbInit() throws Exception {
        // The empty border is 10 pixels top and bottom and 60 pixels left and right, which centres
        // the list inside the popup.
        this.border1 = BorderFactory.createEmptyBorder(10,60,10,60);
        this.jLabel1.setText("JSP Types:");
        this.setBorder(border1);
        this.setLayout(borderLayout1);
        this.borderLayout1.setHgap(0);
        // A vertical gap of 6 keeps the label visually separate from the list below it.
        this.borderLayout1.setVgap(6);
        this.listType.setFixedCellHeight(25);
        jScrollPane1.setPreferredSize(new Dimension(400, 203));
        this.add(jLabel1, BorderLayout.NORTH);
        this.add(jScrollPane1, BorderLayout.CENTER);
        // The list is placed in the scroll pane's viewport, so entries beyond the preferred
        // 203-pixel height scroll.
        this.jScrollPane1.getViewport().add(listType, null);
    }

	public String getWizard() {
		return wizard;
	}
}

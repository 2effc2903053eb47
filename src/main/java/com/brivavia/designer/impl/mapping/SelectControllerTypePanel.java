/*
 * Popup panel that lists the available controller types and records the wizard class name of the
 * one the user picks. The constructor builds the layout, then fills the list with two entries,
 * each pairing a label with a wizard class name, and selects the first. On OK, doOK copies the
 * chosen entry's wizard name into a field that getWizard returns afterwards. Until then getWizard
 * returns null.
 */
package com.brivavia.designer.impl.mapping;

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

public class SelectControllerTypePanel extends PopupPanel {
    private String wizard;
    Border border1;
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList listType = new JList();

    public SelectControllerTypePanel() {
        try {
            jbInit();
            DefaultListModel listModel = new DefaultListModel();
            listModel.addElement(new TypeInfo("Simple Controller", "com.brivavia.designer.impl.mapping.SimpleControllerWizardFunction"));
            listModel.addElement(new TypeInfo("Access Controller", "com.brivavia.designer.impl.mapping.AccessControllerWizardFunction"));
            listType.setModel(listModel);
            listType.setSelectedIndex(0);
        } catch (Exception e) {
            // If the layout step throws, the list is never filled and the panel stays empty; the
            // error is only printed.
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
        TypeInfo type = (TypeInfo) listType.getSelectedValue();
        // The selection is null when nothing is selected, for example after the user clears it.
        // Returning false rejects the OK and leaves the wizard unset.
        if (type == null) {
            JOptionPane.showMessageDialog(this, "Please select a Controller Type!");
            return false;
        }
        this.wizard = type.getWizard();
        return true;
    }

    public String getTitle() {
        return "Select a Controller Type";
    }

    public boolean showOKnCancel() {
        return true;
    }

    private void jbInit() throws Exception {
        this.border1 = BorderFactory.createEmptyBorder(10, 60, 10, 60);
        this.jLabel1.setText("Controller Types:");
        setBorder(this.border1);
        setLayout(this.borderLayout1);
        this.borderLayout1.setHgap(0);
        this.borderLayout1.setVgap(6);
        this.listType.setFixedCellHeight(25);
        this.jScrollPane1.setPreferredSize(new Dimension(400, 203));
        add(this.jLabel1, BorderLayout.NORTH);
        add(this.jScrollPane1, BorderLayout.CENTER);
        this.jScrollPane1.getViewport().add(this.listType, null);
    }

    public String getWizard() {
        return this.wizard;
    }
}

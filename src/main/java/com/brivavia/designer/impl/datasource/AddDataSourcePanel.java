/*
 * Collects a name and a type (JDBC or JNDI) for a new data source inside a PopupPanel. The
 * constructor fills the combo box and selects its first entry before jbInit lays out two
 * label/field rows; any exception during setup is only printed, so the panel can end up partly
 * built. doOK rejects an empty name with a message dialog, and callers read the entered values
 * afterwards through getName and getType.
 */
package com.brivavia.designer.impl.datasource;

import com.brivavia.designer.control.PopupPanel;
import com.brivavia.dorado.utils.StringHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.apache.commons.lang.ObjectUtils;

public class AddDataSourcePanel extends PopupPanel {
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel jPanel1 = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JPanel jPanel3 = new JPanel();
	JLabel jLabel2 = new JLabel();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	JPanel jPanel2 = new JPanel();
	JTextField textName = new JTextField();
	BorderLayout borderLayout1 = new BorderLayout();
	Border border1;
	JComboBox comboType = new JComboBox();

	public AddDataSourcePanel() {
		try {
			comboType.addItem("JDBC");
			comboType.addItem("JNDI");
			// JDBC is preselected so getType has a value even if the user never touches the combo
			// box.
			comboType.setSelectedIndex(0);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		// The empty border leaves 30 pixels above and 10 to the left of the field grid.
		border1 = BorderFactory.createEmptyBorder(30, 10, 0, 0);
		this.setLayout(flowLayout1);
		jPanel1.setLayout(gridLayout1);
		gridLayout1.setColumns(1);
		gridLayout1.setHgap(10);
		// The grid has one row per label/field pair; with a 54-pixel height and a 10-pixel gap,
		// each row gets (54 - 10) / 2 = 22 pixels.
		gridLayout1.setRows(2);
		gridLayout1.setVgap(10);
		jPanel3.setLayout(borderLayout1);
		// Both labels sit WEST with the same 100-pixel width, so the Name and Type fields start at
		// the same x position.
		jLabel2.setPreferredSize(new Dimension(100, 16));
		jLabel2.setText("Type:");
		jLabel1.setOpaque(false);
		jLabel1.setPreferredSize(new Dimension(100, 16));
		jLabel1.setText("Name:");
		jPanel2.setLayout(borderLayout2);
		jPanel1.setMinimumSize(new Dimension(300, 54));
		jPanel1.setPreferredSize(new Dimension(300, 54));
		this.setEnabled(false);
		this.setBorder(border1);
		this.add(jPanel1, null);
		jPanel3.add(jLabel1, BorderLayout.WEST);
		jPanel3.add(textName, BorderLayout.CENTER);
		jPanel1.add(jPanel3, null);
		jPanel2.add(jLabel2, BorderLayout.WEST);
		jPanel1.add(jPanel2, null);
		jPanel2.add(comboType, BorderLayout.CENTER);
		// The panel is larger than the 300x54 grid, and the default FlowLayout centres the grid
		// horizontally inside it.
		this.setPreferredSize(new Dimension(400, 160));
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

		// Returns false after telling the user, so the caller can tell that the name check failed.
		if (StringHelper.isEmpty(textName.getText())) {
			JOptionPane.showMessageDialog(this, "Please type a new name!");
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String getTitle() {
		return "Create DataSource";
	}

	@Override
	public boolean showOKnCancel() {
		return true;
	}

	/**
	 * Overrides Component.getName, so it reports the typed data-source name rather than the
	 * component's own name.
	 */
	public String getName() {
		return textName.getText();
	}

	public String getType() {
		// ObjectUtils.toString converts the selected item to text without failing when nothing is
		// selected.
		return ObjectUtils.toString(comboType.getSelectedItem());
	}

}

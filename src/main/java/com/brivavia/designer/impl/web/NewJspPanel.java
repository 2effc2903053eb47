/*
 * Collects the options for a new JSP file in a popup form: file name, whether to import the Dorado
 * taglib, a default page layout, four body margins and body scrolling. doOK reads the widgets into
 * plain fields and turns them into ready strings: a layout keyword, and an attribute fragment for
 * the margins. Callers then read the results through the getters. The layout radios start disabled
 * and follow the taglib checkbox through NewJspPanel_checkboxTaglib_itemAdapter. setFileName and
 * setImportTaglib preset values and lock the matching widgets.
 */
package com.brivavia.designer.impl.web;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.control.GroupBox;
import com.brivavia.designer.control.PopupPanel;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.dorado.utils.StringHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class NewJspPanel extends PopupPanel {
	/**
	 * Filled by doOK. fileName is assigned even when doOK rejects it as empty, while the other
	 * fields keep their earlier values.
	 */
	private String fileName;
	private boolean importTaglib;
	private String defaultLayout;
	private String bodyMargin;
	private boolean scroll;
	Border border1;
	
	public boolean doCancel() {
		return true;
	}

	public boolean doClose() {
		return false;
	}

	public boolean doOK() {
		fileName = textFileName.getText();
		// An empty name shows a message and returns false before any other field is read, so the
		// remaining getters return their earlier values, which are null or false on a fresh panel.
		if (StringHelper.isEmpty(fileName)) {
			JOptionPane.showMessageDialog(this, "'File Name' can not be empty!");
			return false;
		}
		
		importTaglib = checkboxTaglib.isSelected();

		// The radios are read even while they are disabled. radioFlow is selected from the start,
		// so with the taglib unchecked the result is flow, and any state with no radio selected
		// also gives flow.
		if (radioBorder.isSelected()) {
			defaultLayout = "border";
		} else if (radioVFlow.isSelected()) {
			defaultLayout = "vflow";
		} else if (radioHFlow.isSelected()) {
			defaultLayout = "hflow";
		} else {
			defaultLayout = "flow";
		}
		
		// Builds an attribute fragment from the non-empty fields in top, left, right, bottom
		// order, each with a leading space and the text as typed. For example, top 5 and bottom 10
		// give ' topMargin="5" bottomMargin="10"', and all fields empty give the empty string.
		bodyMargin = "";
		if (StringHelper.isNotEmpty(textTopMargin.getText())) {
			bodyMargin += " topMargin=\"" + textTopMargin.getText() + "\"";
		}
		if (StringHelper.isNotEmpty(textLeftMargin.getText())) {
			bodyMargin += " leftMargin=\"" + textLeftMargin.getText() + "\"";
		}
		if (StringHelper.isNotEmpty(textRightMargin.getText())) {
			bodyMargin += " rightMargin=\"" + textRightMargin.getText() + "\"";
		}
		if (StringHelper.isNotEmpty(textBottomMargin.getText())) {
			bodyMargin += " bottomMargin=\"" + textBottomMargin.getText() + "\"";
		}
		
		scroll = checkboxScroll.isSelected();
		
		return true;
	}

	public String getTitle() {
		return "New JSP Wizard";
	}

	public boolean showOKnCancel() {
		return true;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * A non-empty name is shown and the field is disabled so it cannot be changed; an empty name
	 * leaves the field editable.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
		this.textFileName.setText(fileName);
		if (StringHelper.isNotEmpty(fileName)) {
			this.textFileName.setEnabled(false);
		}
	}

	public String getDefaultLayout() {
		return defaultLayout;
	}
	
	public String getBodyMargin() {
		return bodyMargin;
	}
	
	public boolean isImportTaglib() {
		return importTaglib;
	}
	
	/**
	 * setSelected fires an ItemEvent when the state changes, so presetting true also enables the
	 * layout radios before the checkbox is disabled. Presetting false leaves the checkbox enabled.
	 */
	public void setImportTaglib(boolean importTaglib) {
		this.importTaglib = importTaglib;
		this.checkboxTaglib.setSelected(importTaglib);
		if (importTaglib) {
			this.checkboxTaglib.setEnabled(false);
		}
	}

	public boolean isScroll() {
		return scroll;
	}

	/**
	 * Only the field changes; checkboxScroll keeps its state, and the next successful doOK
	 * replaces scroll with that state.
	 */
	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel3 = new JLabel();
	JTextField textFileName = new JTextField();
	JPanel jPanel6 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JCheckBox checkboxTaglib = new JCheckBox();
	JPanel jPanel3 = new JPanel();
	GroupBox groupBoxLayout = new GroupBox();
	BorderLayout borderLayout3 = new BorderLayout();
	JRadioButton radioHFlow = new JRadioButton();
	JLabel imageHFlow = new JLabel();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JRadioButton radioBorder = new JRadioButton();
	JLabel imageVFlow = new JLabel();
	JRadioButton radioVFlow = new JRadioButton();
	JPanel jPanel7 = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JLabel imageFlow = new JLabel();
	JRadioButton radioFlow = new JRadioButton();
	JPanel jPanel5 = new JPanel();
	JPanel jPanel9 = new JPanel();
	JLabel imageBorder = new JLabel();
	Border border2;
	BorderLayout borderLayout9 = new BorderLayout();
	JPanel jPanel14 = new JPanel();
	GroupBox jPanel15 = new GroupBox();
	JPanel jPanel17 = new JPanel();
	BorderLayout borderLayout10 = new BorderLayout();
	JPanel jPanel11 = new JPanel();
	JPanel jPanel12 = new JPanel();
	JPanel jPanel13 = new JPanel();
	JPanel jPanel16 = new JPanel();
	JTextField textTopMargin = new JTextField();
	JTextField textLeftMargin = new JTextField();
	JTextField textRightMargin = new JTextField();
	JTextField textBottomMargin = new JTextField();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	BorderLayout borderLayout7 = new BorderLayout();
	BorderLayout borderLayout8 = new BorderLayout();
	/**
	 * Groups the four layout radios so that selecting one clears the others.
	 */
	ButtonGroup radioGroup = new ButtonGroup();
	JPanel jPanel10 = new JPanel();
	JCheckBox checkboxScroll = new JCheckBox();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	
	public NewJspPanel() {
		try {
			radioGroup.add(radioFlow);
			radioGroup.add(radioBorder);
			radioGroup.add(radioVFlow);
			radioGroup.add(radioHFlow);

			// Icons are set before jbInit. A failure anywhere in this block is printed, and the
			// panel is left partly built.
			imageFlow.setIcon(ResourceManager.getImage("web/flow-layout.png"));
			imageBorder.setIcon(ResourceManager.getImage("web/border-layout.png"));
			imageVFlow.setIcon(ResourceManager.getImage("web/vflow-layout.png"));
			imageHFlow.setIcon(ResourceManager.getImage("web/hflow-layout.png"));
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(10,40,10,40);
		border2 = BorderFactory.createEmptyBorder(0,12,0,12);
		this.setBorder(border1);
		this.setLayout(borderLayout1);
		jLabel3.setPreferredSize(new Dimension(80, 16));
		jLabel3.setText("File Name");
		jPanel6.setLayout(borderLayout5);
		jPanel2.setLayout(verticalFlowLayout1);
		jPanel1.setLayout(borderLayout2);
		checkboxTaglib.setText("Import Dorado Taglib");
		checkboxTaglib.addItemListener(new NewJspPanel_checkboxTaglib_itemAdapter(this));
		groupBoxLayout.setLayout(borderLayout3);
		// Each layout radio starts disabled until the taglib checkbox is ticked; radioFlow is the
		// preselected default.
		radioHFlow.setEnabled(false);
		radioHFlow.setText("HFlow Layout");
		jPanel8.setLayout(borderLayout6);
		jPanel4.setLayout(borderLayout8);
		radioBorder.setEnabled(false);
		radioBorder.setText("Border Layout");
		radioVFlow.setEnabled(false);
		radioVFlow.setText("VFlow Layout");
		jPanel7.setLayout(borderLayout7);
		// The grid is two by two and fills in add order: flow and border on the first row, vflow
		// and hflow on the second.
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(40);
		gridLayout1.setRows(2);
		gridLayout1.setVgap(10);
		radioFlow.setEnabled(false);
		radioFlow.setSelected(true);
		radioFlow.setText("Flow Layout");
		jPanel5.setMaximumSize(new Dimension(32767, 32767));
		jPanel5.setLayout(borderLayout4);
		groupBoxLayout.setEnabled(false);
		groupBoxLayout.setPreferredSize(new Dimension(300, 250));
		groupBoxLayout.setTitle("Layout");
		jPanel9.setLayout(gridLayout1);
		jPanel9.setBorder(border2);
		jPanel15.setLayout(borderLayout9);
		jPanel15.setPreferredSize(new Dimension(150, 120));
		jPanel15.setTitle("Body Margin");
		jPanel17.setLayout(borderLayout10);
		jPanel17.setBorder(border2);
		textTopMargin.setPreferredSize(new Dimension(50, 22));
		textTopMargin.setText("");
		textLeftMargin.setPreferredSize(new Dimension(50, 22));
		textLeftMargin.setText("");
		textBottomMargin.setPreferredSize(new Dimension(50, 22));
		textBottomMargin.setText("");
		textRightMargin.setPreferredSize(new Dimension(50, 22));
		textRightMargin.setText("");
		imageFlow.setText("");
		imageBorder.setText("");
		imageHFlow.setText("");
		imageVFlow.setText("");
		checkboxScroll.setSelected(true);
		checkboxScroll.setText("Body Scroll");
		jPanel10.setLayout(verticalFlowLayout2);
		jPanel10.setPreferredSize(new Dimension(142, 100));
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel6.add(jLabel3, BorderLayout.WEST);
		jPanel6.add(textFileName, BorderLayout.CENTER);
		jPanel3.add(groupBoxLayout, null);
		groupBoxLayout.add(jPanel9, BorderLayout.CENTER);
		jPanel8.add(radioBorder, BorderLayout.NORTH);
		jPanel8.add(imageBorder, BorderLayout.CENTER);
		jPanel9.add(jPanel5, null);
		jPanel9.add(jPanel8, null);
		jPanel5.add(radioFlow, BorderLayout.NORTH);
		jPanel5.add(imageFlow, BorderLayout.CENTER);
		jPanel9.add(jPanel7, null);
		jPanel7.add(radioVFlow, BorderLayout.NORTH);
		jPanel7.add(imageVFlow, BorderLayout.CENTER);
		jPanel9.add(jPanel4, null);
		jPanel4.add(radioHFlow, BorderLayout.NORTH);
		jPanel4.add(imageHFlow, BorderLayout.CENTER);
		jPanel14.add(jPanel15, null);
		jPanel15.add(jPanel17, BorderLayout.CENTER);
		jPanel14.add(jPanel10, null);
		jPanel10.add(checkboxScroll, null);
		// The four margin fields sit north, west, east and south inside the Body Margin box,
		// matching the side each one sets.
		jPanel17.add(jPanel11, BorderLayout.NORTH);
		jPanel11.add(textTopMargin, null);
		jPanel17.add(jPanel12, BorderLayout.WEST);
		jPanel12.add(textLeftMargin, null);
		jPanel17.add(jPanel13, BorderLayout.EAST);
		jPanel13.add(textRightMargin, null);
		jPanel17.add(jPanel16, BorderLayout.SOUTH);
		jPanel16.add(textBottomMargin, null);
		// From top to bottom the form shows the file name row, the taglib checkbox, the layout
		// box, and then the margins beside the scroll checkbox.
		jPanel2.add(jPanel6, null);
		jPanel2.add(checkboxTaglib, null);
		jPanel2.add(jPanel3, null);
		jPanel2.add(jPanel14, null);
	}

	/**
	 * Keeps the four layout radios enabled exactly while the taglib checkbox is checked; disabling
	 * them leaves their selection unchanged.
	 */
	void checkboxTaglib_itemStateChanged(ItemEvent e) {
		boolean selected = checkboxTaglib.isSelected(); 
		radioFlow.setEnabled(selected);
		radioBorder.setEnabled(selected);
		radioVFlow.setEnabled(selected);
		radioHFlow.setEnabled(selected);	
	}
}

/*
 * Modal About dialog that shows an image, the product name and the version from Constants, with a
 * Close button. The constructor builds the components in jbInit, positions the dialog over its
 * parent and packs it. Only after that does it set the final label texts, which replace the
 * placeholders from jbInit. The Close button (through its adapter) and window closing both end in
 * cancel, which disposes the dialog.
 */
package com.brivavia.designer.main;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.brivavia.designer.Constants;
import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.res.ResourceManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class AboutBox extends JDialog {
	JPanel panel1 = new JPanel();
	JLabel imageLabel = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JButton buttonClose = new JButton();
	JPanel jPanel3 = new JPanel();
	Border border1;
	Border border2;
	JLabel jLabel1 = new JLabel();
	XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel2 = new JLabel();
	JLabel labelProduct = new JLabel();
	JLabel labelVersion = new JLabel();

	public AboutBox(Frame parent) {
		super(parent);
		// Enabling the window event mask makes processWindowEvent run even when no window listener
		// is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// A failure while building the components goes to ExceptionHandler, and the constructor
		// carries on with whatever was built.
		try {
			jbInit();
		} catch (Exception ex) {
		    ExceptionHandler.processException(ex);
		}
		// Offset is half the size difference added to the parent's location. For example, a frame
		// of 800x600 and a dialog of 300x250 shift the dialog by (250, 175). The size used is the
		// preferred size before pack.
		if (parent != null) {
			// center the dialog on the parent frame
			Dimension dlgSize = getPreferredSize();
			Dimension frmSize = parent.getSize();
			Point loc = parent.getLocation();
			setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
					(frmSize.height - dlgSize.height) / 2 + loc.y);
		}
		// pack runs after setLocation, so it resizes the dialog but keeps the position worked out
		// from the preferred size.
		pack();
		setModal(true);
		labelProduct.setText("dorado studio");
		labelVersion.setText(Constants.getVersion());
	}

	/**
	 * Package-private constructor with no owner frame, so the centering step is skipped.
	 */
	AboutBox() {
		this(null);
	}

	// Component initialization
	private void jbInit() throws Exception {
		border1 = BorderFactory
				.createLineBorder(Color.gray, 1);
		border2 = BorderFactory.createEmptyBorder(16, 16, 16, 16);
		imageLabel.setBorder(border1);
		imageLabel.setIcon(ResourceManager.getImage("about-dlg.png"));
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setEnabled(true);
		this.setTitle("About");
		panel1.setLayout(borderLayout1);
		buttonClose.setText("Close");
		buttonClose
				.addActionListener(new AboutBox_buttonClose_actionAdapter(this));
		jPanel1.setMinimumSize(new Dimension(0, 0));
		jPanel1.setOpaque(true);
		// The 300x80 preferred size fixes the area in which the XY-positioned labels sit.
		jPanel1.setPreferredSize(new Dimension(300, 80));
		jPanel1.setRequestFocusEnabled(true);
		jPanel1.setLayout(xYLayout1);
		panel1.setBorder(border2);
		jLabel1.setRequestFocusEnabled(true);
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Product:");
		jLabel2.setText("Version:");
		jLabel2.setRequestFocusEnabled(true);
		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		labelProduct.setText("labelProduct");
		labelVersion.setRequestFocusEnabled(true);
		labelVersion.setText("labelVersion");
		this.getContentPane().add(panel1, null);
		// Captions sit at x=23 with width 58 and right alignment, and values sit at x=92, on rows
		// y=14 (product) and y=36 (version).
		jPanel1.add(labelProduct, new XYConstraints(92, 14, -1, -1));
		jPanel1.add(labelVersion, new XYConstraints(92, 36, -1, -1));
		jPanel1.add(jLabel2, new XYConstraints(23, 36, 58, -1));
		jPanel1.add(jLabel1, new XYConstraints(23, 14, 58, -1));
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(buttonClose, null);
		panel1.add(jPanel3, BorderLayout.NORTH);
		jPanel3.add(imageLabel, null);
		panel1.add(jPanel1, BorderLayout.CENTER);
		this.setResizable(false);
	}

	// Overridden so the dialog is closed when the window is closing
	protected void processWindowEvent(WindowEvent e) {
		// cancel disposes first, then the superclass still handles the event under
		// DISPOSE_ON_CLOSE, so both paths end the same way.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		}
		super.processWindowEvent(e);
	}

	// Close the dialog
	void cancel() {
		dispose();
	}

	// Close the dialog on a button event
	void buttonClose_actionPerformed(ActionEvent e) {
		cancel();
	}
}

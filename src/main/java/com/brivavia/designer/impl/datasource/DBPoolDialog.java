/*
 * Shows a modal dialog, owned by the application's main frame, with a bordered icon above four
 * centred labels. The constructor is private, so the static showDialog builds the dialog. The
 * constructor runs jbInit, places the dialog centred over its owner and then packs it. The icon is
 * loaded as a class-path resource by getImage, and setup exceptions are printed rather than
 * thrown.
 */
package com.brivavia.designer.impl.datasource;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brivavia.designer.Application;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class DBPoolDialog extends JDialog {

	JPanel panel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	Border border1;
	JPanel jPanel1 = new JPanel();
	Border border2;

	private DBPoolDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			if (frame != null) {
				// center the dialog over the owner frame
				Dimension dlgSize = this.getPreferredSize();
				Dimension frmSize = frame.getSize();
				Point loc = frame.getLocation();
				// For example, with an 800x600 frame at (100,50) and a 300x200 preferred size, the
				// dialog is placed at (350,250).
				this.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
						(frmSize.height - dlgSize.height) / 2 + loc.y);
			}
			// pack sizes the window after placement; the location set above is kept.
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void showDialog() {
		Dialog dialog = new DBPoolDialog(Application.getMainFrame(), "", true);
		// Because the dialog is modal, this call blocks until the dialog is hidden.
		dialog.show();
	}

	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(20, 20, 20, 20);
		// A raised etched border with a white highlight and a grey shadow frames the icon label.
		border2 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
				new Color(148, 145, 140));
		// The vertical flow layout stacks the icon panel and the four labels from top to bottom.
		panel1.setLayout(verticalFlowLayout1);
		ImageIcon icon = getImage();
		jLabel1.setBorder(border2);
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setIcon(icon);
		panel1.setBorder(border1);
		panel1.setOpaque(true);
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setText("");
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setText("");
		jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel4.setText("");
		jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel5.setText("");
		getContentPane().add(panel1, "");
		panel1.add(jPanel1, null);
		jPanel1.add(jLabel1, null);
		panel1.add(jLabel2, null);
		panel1.add(jLabel3, null);
		panel1.add(jLabel4, null);
		panel1.add(jLabel5, null);
	}

	/**
	 * Each call builds a fresh ImageIcon from a resource resolved relative to this class.
	 */
	public ImageIcon getImage() {
		URL url = this.getClass().getResource(
				"");
		return new ImageIcon(url);
	}
}

/*
 * Modal dialog that wraps a PopupPanel. The panel supplies the title and chooses between OK/Cancel
 * and a single Close button. Each button and the window's close box ask the panel's doOK, doCancel
 * or doClose whether to finish. When the panel agrees, the dialog records OK, CANCEL or CLOSE and
 * disposes itself. showEx blocks until then and returns that result, and every activation calls
 * the panel's onShown.
 */
package com.brivavia.designer.control;

import com.brivavia.designer.common.ExceptionHandler;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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

public class PopupDialog extends JDialog {
	public static final int UNKNOWN = 0;
	public static final int OK = 1;
	public static final int CANCEL = 2;
	public static final int CLOSE = 3;

	/**
	 * Stays UNKNOWN until one of the handlers records a result.
	 */
	private int modelResult = UNKNOWN;

	JPanel panelTop = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel1 = new JPanel();
	PopupTitle labelTitle = new PopupTitle();
	BorderLayout borderLayout2 = new BorderLayout();
	Border border2 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
	JPanel panelContent = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	Border border3 = BorderFactory.createEmptyBorder(6,6,6,6);
	private PopupPanel popupPanel;
	JButton buttonOK = new JButton();
	JButton buttonCancel = new JButton();
	JButton buttonClose = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	JLabel jLabel1 = new JLabel();

	Border border4 = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(
			new Color(90, 193, 237), 1), BorderFactory.createEmptyBorder(1, 1, 1,
			1));

	Border border1 = BorderFactory.createEmptyBorder(0, 16, 0, 16);

	Border border5 = BorderFactory.createEmptyBorder();

	private PopupDialog(Frame parent, PopupPanel popupPanel) {
		super(parent);
		this.popupPanel = popupPanel;

		// Enables window events so that processWindowEvent receives them.
		this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
		} catch (Exception ex) {
			// A layout failure is reported in a warning dialog, and construction continues.
			ExceptionHandler.processException(ex);
		}
		setTitle(popupPanel.getTitle());
		labelTitle.setText(popupPanel.getTitle());
		// jbInit adds all three buttons, and this step hides either Close or the OK/Cancel pair.
		if (popupPanel.showOKnCancel()) {
			buttonOK.setVisible(true);
			buttonCancel.setVisible(true);
			buttonClose.setVisible(false);
		} else {
			buttonOK.setVisible(false);
			buttonCancel.setVisible(false);
			buttonClose.setVisible(true);
			
		}
		panelContent.add(popupPanel, BorderLayout.CENTER);
		// Centres the dialog on its parent using the preferred size measured before pack(). A
		// 400x300 frame at (100,50) and a 200x100 dialog give the location (200,150).
		if (parent != null) {
			Dimension dlgSize = getPreferredSize();
			Dimension frmSize = parent.getSize();
			Point loc = parent.getLocation();
			setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
					(frmSize.height - dlgSize.height) / 2 + loc.y);
		}
		this.pack();
		this.setModal(true);
	}
	
	public static PopupDialog getDialog(Frame parent,
			PopupPanel panel) {
		return new PopupDialog(parent, panel);
	}

	/**
	 * Builds the fixed layout: the title banner to the north, the panel's content in the centre
	 * and the right-aligned button row to the south.
	 */
	private void jbInit() throws Exception {
		panelTop.setLayout(borderLayout1);
		jPanel2.setBorder(border2);
		jPanel2.setPreferredSize(new Dimension(152, 40));
		jPanel2.setLayout(flowLayout1);
		labelTitle.setOpaque(false);
		labelTitle.setFont(new java.awt.Font("Default", Font.PLAIN, 18));
		labelTitle.setForeground(new Color(255, 255, 255));
		labelTitle.setBorder(border1);
		labelTitle.setHorizontalAlignment(SwingConstants.LEADING);
		labelTitle.setText("Dialog Title");
		jPanel1.setLayout(borderLayout2);
		jPanel1.setBackground(new Color(255, 255, 255));
		jPanel1.setBorder(border5);
		jPanel1.setOpaque(true);
		jPanel1.setPreferredSize(new Dimension(14, 46));
		panelContent.setLayout(borderLayout3);
		panelContent.setEnabled(true);
		panelContent.setBorder(border3);
		borderLayout3.setHgap(6);
		borderLayout3.setVgap(0);
		buttonOK.setPreferredSize(new Dimension(90, 26));
		buttonOK.setText("OK");
		buttonOK.addActionListener(new PopupDialog_buttonOK_actionAdapter(this));
		buttonCancel.setPreferredSize(new Dimension(90, 26));
		buttonCancel.setContentAreaFilled(true);
		buttonCancel.setMnemonic('0');
		buttonCancel.setText("Cancel");
		buttonCancel.addActionListener(new PopupDialog_buttonCancel_actionAdapter(this));
		buttonClose.setText("Close");
		buttonClose.addActionListener(new PopupDialog_buttonClose_actionAdapter(this));
		buttonClose.setMnemonic('0');
		buttonClose.setContentAreaFilled(true);
		buttonClose.setPreferredSize(new Dimension(90, 26));
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setHgap(5);
		jLabel1.setRequestFocusEnabled(true);
		jLabel1.setToolTipText("");
		jLabel1.setText(" ");
		this.addWindowListener(new PopupDialog_this_windowAdapter(this));
		this.getContentPane().add(panelTop);
		panelTop.add(panelContent, BorderLayout.CENTER);
		panelTop.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(buttonOK, null);
		jPanel2.add(buttonCancel, null);
		jPanel2.add(buttonClose, null);
		jPanel2.add(jLabel1, null);
		panelTop.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(labelTitle, BorderLayout.CENTER);
	}
	
	public int getModelResult() {
		return modelResult;
	}
	
	/**
	 * show() on a modal dialog blocks until dispose, so the value returned is whatever the closing
	 * handler recorded.
	 */
	public int showEx() {
		super.show();
		return this.modelResult;
	}

	// Lets the panel decide whether closing the window closes the dialog
	protected void processWindowEvent(WindowEvent e) {
		// When doClose returns false, no result is set and dispose is skipped, but the event still
		// goes to super.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (popupPanel.doClose()) {
				this.modelResult = CLOSE;
				dispose();
			}
		}
		super.processWindowEvent(e);
	}

	/**
	 * When doOK refuses, the dialog stays open and the result is unchanged. Cancel and Close
	 * follow the same rule.
	 */
	void buttonOK_actionPerformed(ActionEvent e) {
		if (popupPanel.doOK()) {
			this.modelResult = OK;
			dispose();
		}
	}

	void buttonCancel_actionPerformed(ActionEvent e) {
		if (popupPanel.doCancel()) {
			this.modelResult = CANCEL;
			dispose();
		}
	}

	void buttonClose_actionPerformed(ActionEvent e) {
		if (popupPanel.doClose()) {
			this.modelResult = CLOSE;
			dispose();
		}
	}
	
	/**
	 * Runs on every activation, not only the first, so onShown can be called more than once.
	 */
	void this_windowActivated(WindowEvent e) {
		popupPanel.onShown();
	}
}

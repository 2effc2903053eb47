/*
 * Implements a modal dialog for editing multi-line text with OK and Cancel buttons. The
 * constructor builds the layout, centres the dialog over the owner frame and packs it. showDialog
 * then loads the text, blocks until a button or the window closes it, and returns the edited text
 * only when OK was pressed.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.common.ExceptionHandler;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class TextAreaDialog extends JDialog {
	/**
	 * Set only by the OK button and never reset, so a single dialog instance reports OK on later
	 * shows too.
	 */
	private boolean okSelected;
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JButton buttonOK = new JButton();
	JPanel jPanel2 = new JPanel();
	JButton buttonCancel = new JButton();
	Border border1;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea textArea = new JTextArea();

	public TextAreaDialog(Frame frame) {
		super(frame, "Input Text", true);
		// Window events are enabled for the dialog itself.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// A layout failure is passed to the shared exception handler, and construction
			// continues with whatever was built.
			jbInit();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}

		if (frame != null) {
			// center the dialog over the owner frame
			Dimension dlgSize = this.getPreferredSize();
			Dimension frmSize = frame.getSize();
			Point loc = frame.getLocation();
			this.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
					(frmSize.height - dlgSize.height) / 2 + loc.y);
		}
		
		// pack runs after positioning; it sizes the window but keeps the chosen location.
		this.pack();
		this.setModal(true);
	}

	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(8, 8, 8, 8);
		panel1.setLayout(borderLayout1);
		buttonOK.setText("OK");
		buttonOK
				.addActionListener(new TextAreaDialog_buttonOK_actionAdapter(
						this));
		buttonCancel.setText("Cancel");
		buttonCancel
				.addActionListener(new TextAreaDialog_buttonCancel_actionAdapter(
						this));
		panel1.setBorder(border1);
		panel1.setDoubleBuffered(true);
		// The preferred panel size determines the packed dialog size.
		panel1.setPreferredSize(new Dimension(400, 300));
		textArea.setToolTipText("");
		textArea.setVerifyInputWhenFocusTarget(true);
		// Lines wrap at word boundaries, so long text needs no horizontal scrolling.
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		jPanel2.add(buttonOK, null);
		jPanel2.add(buttonCancel, null);
		this.getContentPane().add(panel1);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jScrollPane1.getViewport().add(textArea, null);
	}

	public String showDialog(String text) {
		this.textArea.setText(text);
		// The call blocks because the dialog is modal and returns once dispose or the window close
		// hides it.
		this.show();
		if (okSelected) {
			return this.textArea.getText();
		} else {
			// Cancel and closing the window both leave okSelected false and give null, which
			// callers can tell apart from empty text.
			return null;
		}
	}

	void buttonOK_actionPerformed(ActionEvent e) {
		okSelected = true;
		this.dispose();
	}

	void buttonCancel_actionPerformed(ActionEvent e) {
		this.dispose();
	}
}

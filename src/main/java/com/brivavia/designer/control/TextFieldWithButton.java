/*
 * Composite panel that pairs a text field with a "..." button. Clicking the button passes the
 * current text to the subclass hook doButtonClick and writes back any non-null string it returns.
 * Enabling and focus listeners are forwarded to both child components, so the panel acts as a
 * single input.
 */
package com.brivavia.designer.control;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class TextFieldWithButton extends JPanel {

	BorderLayout borderLayout1 = new BorderLayout();

	JButton button = new JButton();

	JTextField textField = new JTextField();

	public TextFieldWithButton() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Puts the text field in the center and the button on the east edge with a 2-pixel horizontal
	 * gap; the constructor prints and swallows any exception thrown here.
	 */
	void jbInit() throws Exception {
		button.setText("...");
		button.addActionListener(new TextFieldWithButton_button_actionAdapter(
		        this));
		setLayout(this.borderLayout1);
		borderLayout1.setHgap(2);
		textField.setText("");
		this.add(button, BorderLayout.EAST);
		this.add(textField, BorderLayout.CENTER);
	}

	public String getText() {
		return textField.getText();
	}

	public void setText(String text) {
		textField.setText(text);
	}

	public abstract String doButtonClick(String value);

	/**
	 * A null result from doButtonClick leaves the field untouched, so a subclass returns null to
	 * keep the current value.
	 */
	void button_actionPerformed(ActionEvent e) {
		String text = doButtonClick(getText());
		if (text != null) {
			setText(text);
		}
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		textField.setEnabled(b);
		button.setEnabled(b);
	}

	// The fields may still be null when the superclass constructor registers listeners.
	public synchronized void addFocusListener(FocusListener listener) {
		if (textField != null) {
			textField.addFocusListener(listener);
		}
		if (button != null) {
			button.addFocusListener(listener);
		}
	}

	public synchronized void removeFocusListener(FocusListener listener) {
		if (textField != null) {
			textField.removeFocusListener(listener);
		}
		if (button != null) {
			button.removeFocusListener(listener);
		}
	}
}

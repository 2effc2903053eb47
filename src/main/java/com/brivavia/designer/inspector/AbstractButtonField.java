/*
 * Property-inspector cell editor made of a text area with a "..." button on its right. A subclass
 * decides what the button does through doButtonClick, and a non-null result replaces the text.
 * Typing in the text area is reported to the registered value-table listeners as a data change.
 * Values loaded from the table cell are written without notifying them. editingStarted snapshots
 * the text so that isModified can compare against it later.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.rule.PropertyInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.ObjectUtils;

public abstract class AbstractButtonField extends JPanel implements
		ValueTableEditor, DocumentListener {
	/**
	 * Time in milliseconds of the previous click on the text area, used to detect a double click;
	 * it starts at 0, so the first click never triggers.
	 */
	private long lastClickField;
	private PropertyInfo propertyInfo;
	private TableCellValue tableCellValue;
	/**
	 * Set by initEditor and passed as is to doButtonClick.
	 */
	private PropertyInspector inspector;
	/**
	 * Snapshot taken by editingStarted; while it is still null, isModified reports any text, even
	 * an empty one, as modified.
	 */
	private String originValue;
	/**
	 * Copy-on-write list: add and remove always install a new vector, so fireDataChanged can
	 * iterate its reference without locking.
	 */
	private transient Vector valueTableListeners;

	BorderLayout borderLayout1 = new BorderLayout();
	JTextArea textfield = new JTextArea();
	JButton button = new JButton();

	public AbstractButtonField() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		textfield.setAlignmentX((float) 0.5);
		textfield.setDebugGraphicsOptions(0);
		textfield.setText("");
		textfield.addMouseListener(new AbstractButtonField_textfield_mouseAdapter(
				this));

		setLayout(borderLayout1);
		button.setFont(new Font("Dialog", Font.PLAIN, 8));
		// A fixed width of 20 keeps the button narrow in the east slot while the text area takes
		// the remaining width.
		button.setMinimumSize(new Dimension(20, 26));
		button.setPreferredSize(new Dimension(20, 26));
		button.setActionCommand("button");
		button.setFocusPainted(false);
		button.setMnemonic('0');
		button.setText("...");
		button
				.addActionListener(new ActionPathField_button_actionAdapter(this));
		add(textfield, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	public PropertyInfo getPropertyInfo() {
		return propertyInfo;
	}

	public void setPropertyInfo(PropertyInfo propertyInfo) {
		this.propertyInfo = propertyInfo;
	}

	public void setTableCellValue(TableCellValue value) {
		tableCellValue = value;
		refreshValue();
	}

	public void refreshValue() {
		//设置值时先取消对Document的侦听，防止setText触发fireDataChanged
		textfield.getDocument().removeDocumentListener(this);
		// Requires a cell value to have been set through setTableCellValue first.
		textfield.setText(tableCellValue.toString());
		textfield.getDocument().addDocumentListener(this);
	}

	public TableCellValue getTableCellValue() {
		return tableCellValue;
	}

	public String getTableText() {
		return textfield.getText();
	}

	public void editingStarted() {
		originValue = getTableText();
	}

	public void editingStopped() {
	}

	public boolean isModified() {
		// Compares by equals, so typing a character and deleting it again counts as unmodified.
		return !ObjectUtils.equals(originValue, getTableText());
	}

	public synchronized void removeValueTableListener(ValueTableListener l) {
		if (valueTableListeners != null && valueTableListeners.contains(l)) {
			Vector v = (Vector) valueTableListeners.clone();
			v.removeElement(l);
			valueTableListeners = v;
		}
	}

	public synchronized void addValueTableListener(ValueTableListener l) {
		// The list is created lazily with room for two, and a listener already present is not
		// added twice.
		Vector v = (valueTableListeners == null) ? new Vector(2)
				: (Vector) valueTableListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			valueTableListeners = v;
		}
	}

	protected void fireDataChanged(ValueTableEvent e) {
		if (valueTableListeners != null) {
			// The list is read once, so a listener added or removed during dispatch only affects
			// the next event.
			Vector listeners = valueTableListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ValueTableListener) listeners.elementAt(i)).dataChanged(e);
			}
		}
	}

	/**
	 * One event object is reused for every notification; its only content is this field as the
	 * source.
	 */
	private ValueTableEvent event = new ValueTableEvent(this);

	public void insertUpdate(DocumentEvent e) {
		fireDataChanged(event);
	}

	public void removeUpdate(DocumentEvent e) {
		fireDataChanged(event);
	}

	public void changedUpdate(DocumentEvent e) {
		fireDataChanged(event);
	}

	public abstract String doButtonClick(PropertyInspector inspector,
			String value);

	private void performButtonClick() {
		// A non-null result goes through setText and so reaches the listeners as a document
		// change; a null result leaves the text untouched.
		String text = doButtonClick(inspector, textfield.getText());
		if (text != null) {
			textfield.setText(text);
		}
	}

	public void initEditor(PropertyInspector inspector) {
		this.inspector = inspector;
	}

	void button_actionPerformed(ActionEvent e) {
		performButtonClick();
	}

	void textfield_mouseClicked(MouseEvent e) {
		long now = System.currentTimeMillis();
		// Two clicks less than 400 ms apart act like pressing the button. For example, clicks at
		// 1000 and 1300 ms trigger it, while clicks at 1000 and 1500 ms do not.
		if (now - lastClickField < 400) {
			performButtonClick();
		}
		// Updated on every click, so a quick third click is measured against the second and
		// triggers again.
		lastClickField = now;
	}
}

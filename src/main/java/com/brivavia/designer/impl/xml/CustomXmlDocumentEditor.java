/*
 * Hosts several nested editors for one document and shows only one at a time, switched by a bar of
 * toggle buttons at the bottom. The constructor asks the subclass for the editors, adds one button
 * per editor whose model carries that editor, and clicks the first button. Each click reaches
 * changeTab, which posts the old editor's edits, swaps the visible panel and moves the
 * document-observer registration to the new editor. Clipboard, undo, save and help actions, and
 * the input and action maps, are forwarded to whichever editor is selected.
 */
package com.brivavia.designer.impl.xml;

import com.brivavia.designer.control.ToolButton;
import com.brivavia.designer.editor.AbstractDocumentEditor;
import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.editor.DocumentEditorStateListener;
import com.brivavia.designer.editor.NestedDocumentEditor;
import com.brivavia.designer.model.Document;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

public abstract class CustomXmlDocumentEditor extends AbstractDocumentEditor {
	/**
	 * Filled once in the constructor and never replaced. The listener methods below iterate over
	 * it.
	 */
	protected List nestedEditors;
	/**
	 * The button of the visible editor; null until the first button is clicked.
	 */
	protected JToggleButton selectedButton;
	private JPanel tabbedPanel = new JPanel();
	private JToolBar toggleButtonBar = new JToolBar();
	private ButtonGroup buttonGroup = new ButtonGroup();
	
	public CustomXmlDocumentEditor(Document document) {
		super(document);
		
		Border emptyBorder = BorderFactory.createEmptyBorder(2,2,2,2);
		setLayout(new BorderLayout());
		setBorder(emptyBorder);
		
		tabbedPanel.setLayout(new BorderLayout());
		toggleButtonBar.setBorder(emptyBorder);
		toggleButtonBar.setBorderPainted(false);
		
		add(tabbedPanel,BorderLayout.CENTER);
		add(toggleButtonBar,BorderLayout.SOUTH);
		
		// This is a subclass hook called from the constructor, so subclass field initializers have
		// not run yet when it executes.
		nestedEditors = createNestedEditors();
		ActionListener actionAdapter = new CustomXmlDocumentEditor_toggleButton_actionAdapter(this);
		
		int ecount = nestedEditors.size();
		for (int i=0; i<ecount; i++) {
			// Separators go only between buttons: two editors give button, separator, button.
			if (i > 0) {
				toggleButtonBar.add(ToolButton.getVerticalSeperator());
			}
			NestedDocumentEditor editor = (NestedDocumentEditor)nestedEditors.get(i);
	    	JToggleButton button = new JToggleButton();
	    	button.setText(editor.getTitle());
	    	button.setIcon(editor.getIcon());
	    	// The custom model ties the button to its editor, and getRealEditor and changeTab read
	    	// the editor back from it.
	    	button.setModel(new NestedEditorToggleButtonModel(editor));
	    	button.addActionListener(actionAdapter);
	    	toggleButtonBar.add(button);
			// The button group keeps exactly one tab button pressed at a time.
			buttonGroup.add(button);
			if (i == 0) {
				// The click fires actionAdapter and then changeTab, so the first editor is shown
				// and observing the document before the constructor returns. If the list is empty,
				// nothing is clicked and selectedButton stays null.
				button.doClick();
			}
		}
	}

	protected abstract List createNestedEditors();

	/**
	 * Null until a tab has been chosen. Every delegating method below then does nothing or returns
	 * null.
	 */
	protected NestedDocumentEditor getRealEditor() {
		if (selectedButton != null) {
			NestedEditorToggleButtonModel bm = (NestedEditorToggleButtonModel)selectedButton.getModel();
			return bm.getDocumentEditor();
		}
		return null;
	}

	/**
	 * Empty because the nested editors are registered as document observers themselves, in
	 * changeTab.
	 */
	public void update(Document document, Object arg) {
	}

	public void post(Document document) {
	}
	
	/**
	 * This method and the ones that follow forward to the visible nested editor, so menu shortcuts
	 * act on the current tab.
	 */
	public InputMap getChildInputMap(){
		DocumentEditor editor = getRealEditor();
		if(editor != null){
			return editor.getChildInputMap();
		}
		return null;
	}
	
	public ActionMap getChildActionMap(){
		DocumentEditor editor = getRealEditor();
		if(editor != null){
			return editor.getChildActionMap();		
		}
		return null;
	}

	public void refreshActions(){
		DocumentEditor editor = getRealEditor();
		if(editor != null){
			editor.refreshActions();
		}
	}
	
	public void saveActionPerformed(ActionEvent e) {
		DocumentEditor editor = getRealEditor();
		if(editor != null){
			editor.saveActionPerformed(e);
		}		
	}
	
	public void undoActionPerformed(ActionEvent e) {
		DocumentEditor editor = getRealEditor();
		if(editor != null){
			editor.undoActionPerformed(e);
		}		
	}
	
	public void redoActionPerformed(ActionEvent e) {
		DocumentEditor editor = getRealEditor();
		if(editor != null){
			editor.redoActionPerformed(e);
		}		
	}				
	
	public void copyActionPerformed(ActionEvent e) {
		DocumentEditor editor = getRealEditor();
		if(editor != null){
			editor.copyActionPerformed(e);
		}		
	}	

	public void cutActionPerformed(ActionEvent e) {
		DocumentEditor editor = getRealEditor();
		if(editor != null){
			editor.cutActionPerformed(e);
		}		
	}	
	
	public void pasteActionPerformed(ActionEvent e) {
		DocumentEditor editor = getRealEditor();
		if(editor != null){
			editor.pasteActionPerformed(e);
		}		
	}	
	
	public void helpActionPerformed(ActionEvent e) {
		DocumentEditor editor = getRealEditor();
		if(editor != null){
			editor.helpActionPerformed(e);
		}		
	}
	
	protected void changeTab(JToggleButton button) {
		// Clicking the tab that is already shown does nothing, which avoids posting and reloading
		// the same editor.
		if (selectedButton == button) {
			return;
		}
		
		XmlNode[] selectedXmlNodes = null;
		NestedDocumentEditor editor = getRealEditor();
		if (editor != null) {
			selectedXmlNodes = editor.getSelectedXmlNodes();
			// The outgoing editor's pending edits are pushed into the document before it stops
			// observing. This way the incoming editor's doActivate sees them.
			editor.post(document);
			// Only the visible editor stays registered, so hidden tabs do not react to document
			// notifications.
			document.removeObserver(editor);
		}
		
		tabbedPanel.removeAll();
		
		NestedEditorToggleButtonModel bm = (NestedEditorToggleButtonModel)button.getModel();
		editor = bm.getDocumentEditor();
		tabbedPanel.add(editor,BorderLayout.CENTER);
		editor.doActivate();
		document.addObserver(editor);
		// The selection is carried across only when the old editor reported one. An editor that
		// returns null starts with no selection.
		if (selectedXmlNodes != null) {
			editor.setSelectedXmlNodes(selectedXmlNodes);
		}
		
		// The freshly loaded editor starts unchanged, so its next post skips writing back until
		// the user edits.
		editor.setChanged(false);
		editor.refreshActions();
		
		selectedButton = button;
		// Makes the panel repaint after its only child was replaced.
		tabbedPanel.updateUI();
	}
	
	public synchronized void addDocumentEditorStateListener(DocumentEditorStateListener l) {
		// The listener is also attached to every nested editor, so state events from any tab reach
		// it. The remove method mirrors this.
		super.addDocumentEditorStateListener(l);
		int ecount = nestedEditors.size();
		for (int i=0; i<ecount; i++) {
			NestedDocumentEditor editor = (NestedDocumentEditor)nestedEditors.get(i);
			editor.addDocumentEditorStateListener(l);
		}
	}
	
	public synchronized void removeDocumentEditorStateListener(DocumentEditorStateListener l) {
		super.removeDocumentEditorStateListener(l);
		int ecount = nestedEditors.size();
		for (int i=0; i<ecount; i++) {
			NestedDocumentEditor editor = (NestedDocumentEditor)nestedEditors.get(i);
			editor.removeDocumentEditorStateListener(l);
		}
	}
	
	void toggleButton_actionPerformed(ActionEvent e) {
		// The cast is valid because the adapter is registered only on the toggle buttons created
		// in the constructor.
		changeTab((JToggleButton)e.getSource());
	}
}

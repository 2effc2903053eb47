/*
 * Shows the document's whole XML tree as highlighted text and writes edited text back as a new
 * tree. doActivate renders the tree into the text area while its undo listeners are detached.
 * After that, each text edit calls undoableEditHappened, which flags the editor changed. post
 * parses the text into a tree and installs it only when that flag is set. The editor casts the
 * document to XmlBasedDocument, so it works only with that document type.
 */
package com.brivavia.designer.impl.xml;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.editor.NestedDocumentEditor;
import com.brivavia.designer.impl.TextUndoListener;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.res.ResourceManager;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlOutputter;
import com.brivavia.syntax.JSyntaxTextArea;
import com.brivavia.syntax.tokenmarker.TokenMarker;
import com.brivavia.syntax.tokenmarker.XMLTokenMarker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class NestedXmlSourceEditor extends NestedDocumentEditor implements UndoableEditListener {
	private TextUndoListener undoListener;
	private TokenMarker tokenMarker = new XMLTokenMarker();
    BorderLayout borderLayout1 = new BorderLayout();
    JSyntaxTextArea editor;
    Border border2;

    public NestedXmlSourceEditor(DocumentEditor parentEditor, Document document) {
    	super(parentEditor, document);
    	try {
        	// The text area must exist before jbInit, which adds it to the panel.
        	editor = new JSyntaxTextArea();
            jbInit();
            undoListener = new TextUndoListener(this);
			editor.setTokenMarker(tokenMarker);
			editor.setProcessDoradoKeyPressed(false);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    private void jbInit() throws Exception {
        this.border2 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
        this.setLayout(borderLayout1);
        this.setBorder(border2);
        this.add(editor,BorderLayout.CENTER);
    }

	public String getTitle() {
		return "Source Editor";
	}

	public ImageIcon getIcon() {
		return ResourceManager.getImage("source-editor.png");
	}

	public void update(Document document, Object arg) {
		// The text is reloaded whenever the notification did not come from this editor itself, for
		// example the "save" argument sent by XmlBasedDocument.doSave.
		if (arg != this) {
			doActivate();
		}
		refreshActions();
	}
	
	public void doActivate() {
    	javax.swing.text.Document content = editor.getDocument();
    	content.removeUndoableEditListener(undoListener);
    	// Both listeners are removed while setText replaces the content. Otherwise the reload
    	// would be recorded as a user edit and set the changed flag.
    	content.removeUndoableEditListener(this);
		XmlDocument xmlDoc = ((XmlBasedDocument)document).getXmlDoc();
		XmlOutputter outputter = XmlFactory.createXmlOutputter();
		editor.setText(outputter.outputString(xmlDoc));
		editor.setSelectionStart(0);
		// Collapses the caret to the start of the text, so nothing is selected after a reload.
		editor.setSelectionEnd(0);
		content.addUndoableEditListener(undoListener);
		content.addUndoableEditListener(this);
	}
	
	public void post(Document document) {
		// Unedited text is not reparsed, so switching tabs without typing leaves the tree and its
		// history intact.
		if (isChanged()) {
			try{
				XmlBuilder builder = XmlFactory.createXmlBuilder();
				// If the text does not parse, the exception is passed to ExceptionHandler and the
				// document keeps its previous tree. A successful parse goes through setXmlDoc,
				// which clears the operation history.
				XmlDocument xmlDoc = builder.buildDocument(editor.getText());
				((XmlBasedDocument)document).setXmlDoc(xmlDoc);
			}catch (Exception ex) {
				ExceptionHandler.processException(ex);
			}
		}
	}
	
	public void copyActionPerformed(ActionEvent e) {
		editor.copy();
	}

	public void cutActionPerformed(ActionEvent e) {
		editor.cut();
	}

	public void pasteActionPerformed(ActionEvent e) {
		editor.paste();
	}	

	public void undoActionPerformed(ActionEvent e) {
		// Undo and redo go through the document's operation history with this editor as the
		// requester, not through the text area. The actions are refreshed only when the history
		// reports that a step was taken.
		if (document.getOperationHistory().undo(this)){
			refreshActions();
		}
	}
	
	public void redoActionPerformed(ActionEvent e) {
		if (document.getOperationHistory().redo(this)){
			refreshActions();
		}
	}
	
	public void saveActionPerformed(ActionEvent e) {
		try{
			// Pending text is parsed into the document's tree before document.save runs.
			post(document);
			document.save();
		}catch(Exception ex){
			ExceptionHandler.processException(ex);
		}
	}
	
	public void undoableEditHappened(UndoableEditEvent e) {
		// Fired for every insertion or removal made after doActivate. changeTab resets the flag to
		// false when the tab is activated.
		setChanged(true);
	}	

	public void helpActionPerformed(ActionEvent e) {
		
	}
	
	public XmlNode[] getSelectedXmlNodes() {
		// Returning null means changeTab carries no selection into or out of this tab.
		return null;
	}
	
	public void setSelectedXmlNodes(XmlNode[] xmlNodes) {			
	}
}

/*
 * Editor panel for Java text documents, with a syntax-highlighting text area and an X-Insert
 * snippet tree side by side in a split pane. The tree is built from configs/java-xinsert.xml,
 * which is parsed on first use and cached in a static field shared by all editors. update connects
 * the document's SyntaxDocument to the text area and to the undo listener. The edit actions
 * forward to the text area or to the document's operation history.
 */
package com.brivavia.designer.impl.java;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.editor.AbstractDocumentEditor;
import com.brivavia.designer.impl.TextDocument;
import com.brivavia.designer.impl.TextUndoListener;
import com.brivavia.designer.impl.XInsertTreeCellRenderer;
import com.brivavia.designer.impl.XInsertTreeNode;
import com.brivavia.designer.impl.XInsertTreeUtils;
import com.brivavia.designer.model.Document;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlParseException;
import com.brivavia.syntax.JSyntaxTextArea;
import com.brivavia.syntax.SyntaxDocument;
import com.brivavia.syntax.tokenmarker.JavaTokenMarker;
import com.brivavia.syntax.tokenmarker.TokenMarker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class JavaDocumentEditor extends AbstractDocumentEditor{
	/**
	 * Parsed root of the snippet configuration; it stays null until getXInsertRootNode succeeds,
	 * so a failed load is tried again by the next editor.
	 */
	private static XmlNode xInsertRootNode;
	
	protected JSyntaxTextArea editor=new JSyntaxTextArea();
	private TextUndoListener undoListener;
	private TokenMarker tokenMarker; 
	
	BorderLayout borderLayout1 = new BorderLayout();
	Border border1;
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JSplitPane splitPane = new JSplitPane();
	JPanel jPanel2 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	BorderLayout borderLayout3 = new BorderLayout();
	JTree treeXInsert = new JTree();
	JLabel jLabel1 = new JLabel();

	public JavaDocumentEditor(Document document){
		super(document);
		try{
			jbInit();
			tokenMarker=new JavaTokenMarker();
			undoListener=new TextUndoListener(this);
			editor.setProcessDoradoKeyPressed(false);
			
			treeXInsert.setCellRenderer(new XInsertTreeCellRenderer());
			DefaultMutableTreeNode rootNode=(DefaultMutableTreeNode)treeXInsert.getModel().getRoot();
			// rebuild fills the tree's default root from the XML root; only the direct children
			// are expanded below, so deeper branches start collapsed.
			XInsertTreeUtils.rebuild(rootNode, getXInsertRootNode());
			int ncount=rootNode.getChildCount();
			for(int i=0;i<ncount;i++){
				DefaultMutableTreeNode node=(DefaultMutableTreeNode)rootNode.getChildAt(i);
				treeXInsert.expandPath(new TreePath(node.getPath()));
			}
			treeXInsert.updateUI();
		}catch(Exception ex){
			// Failures are reported rather than thrown, so the editor is still created; if jbInit
			// fails, tokenMarker stays null, which update checks for.
			ExceptionHandler.processException(ex);
		}
	}
	
	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(3,3,3,3);
		this.setLayout(borderLayout1);
		this.setBorder(border1);
		this.addAncestorListener(new JavaDocumentEditor_this_ancestorAdapter(this));
		jPanel1.setLayout(borderLayout2);
		jPanel2.setLayout(borderLayout3);
		jPanel1.setBorder(null);
		treeXInsert.addMouseListener(new JavaDocumentEditor_treeXInsert_mouseAdapter(this));
		treeXInsert.setRootVisible(false);
		treeXInsert.setShowsRootHandles(true);
		jLabel1.setBorder(null);
		jLabel1.setText(" X-Insert");
		this.add(splitPane, BorderLayout.CENTER);
		splitPane.add(jPanel1, JSplitPane.LEFT);
		jPanel1.add(editor, BorderLayout.CENTER);
		splitPane.add(jPanel2, JSplitPane.RIGHT);
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		jPanel2.add(jLabel1,  BorderLayout.NORTH);
		jScrollPane1.setBorder(null);
		jScrollPane1.getViewport().add(treeXInsert, null);
	}

	/**
	 * Parses the file on the first call, resolving the relative path against the process's working
	 * directory, and returns the cached root on later calls.
	 */
	private static XmlNode getXInsertRootNode() throws XmlParseException, IOException{
		if(xInsertRootNode==null){
			XmlBuilder builder=XmlFactory.createXmlBuilder();
			XmlDocument xmlDoc=builder.buildDocument(new File("configs/java-xinsert.xml"));
			xInsertRootNode=xmlDoc.getRootNode();
		}
		return xInsertRootNode;
	}
	
	/**
	 * Expects a TextDocument whose content is a SyntaxDocument; the listener is removed before it
	 * is added, so repeated updates register it at most once on the same content.
	 */
	public void update(Document document, Object arg) {
		SyntaxDocument content=(SyntaxDocument)((TextDocument)document).getContent();
		content.removeUndoableEditListener(undoListener);
		content.removeCompoundEditListener(undoListener);
		editor.setDocument(content);
		if(tokenMarker!=null)
			editor.setTokenMarker(tokenMarker);
		content.addUndoableEditListener(undoListener);
		content.addCompoundEditListener(undoListener);
		refreshActions();
	}

	public void post(Document document) {}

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
		if(document.getOperationHistory().undo(this))
			refreshActions();
	}

	public void redoActionPerformed(ActionEvent e) {
		if(document.getOperationHistory().redo(this))
			refreshActions();
	}

	public void saveActionPerformed(ActionEvent e) {
		try {
			document.save();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}
	public void helpActionPerformed(ActionEvent e) {
	}

	/**
	 * Puts the divider 180 pixels from the right edge, e.g. a 900-pixel-wide editor gets it at
	 * 720; when the result would be 300 or less, the default location is kept.
	 */
	void this_ancestorAdded(AncestorEvent e) {
		double location=(this.getSize().getWidth()-180);
		if(location>300)
			splitPane.setDividerLocation((int)location);
	}
	/**
	 * Time and tree path of the previous left click, used to detect a quick second click.
	 */
	private long lastClickXInsertTree;
	private TreePath lastClickedPath;

	// a second click on the same leaf within 400 ms inserts its content
	void treeXInsert_mouseClicked(MouseEvent e) {
		TreePath path=treeXInsert.getSelectionPath();
		if(e.getButton()==MouseEvent.BUTTON1){
			long now=System.currentTimeMillis();
			if(lastClickedPath==path && now-lastClickXInsertTree<400){
				if(path!=null){
					XInsertTreeNode node=(XInsertTreeNode)path.getLastPathComponent();
					// Only nodes whose getType is 2 have their content inserted; any other node is
					// passed over.
					if(node!=null && node.getType()==2)
						editor.setMagicSelectedText(XInsertTreeUtils.getXInsertContent(node));
				}
			} 
			// These are recorded on every left click, including one that just inserted, so a third
			// quick click inserts again.
			lastClickXInsertTree=now;
			lastClickedPath=path;
		}
	}
}

/*
 * Provides a JSP text editor with a side tree of insertable snippets. A split pane holds a syntax
 * text area on the left and the X-Insert tree on the right; the tree is filled from a static XML
 * root that is loaded once from a config file and shared by every editor. update binds the text
 * area to a document's SyntaxDocument content and attaches undoListener to it. Pasting turns
 * copied Control XML into JSP tags, and double-clicking a snippet node inserts its text.
 */
package com.brivavia.designer.impl.web;

import com.brivavia.designer.common.ExceptionHandler;
import com.brivavia.designer.editor.AbstractDocumentEditor;
import com.brivavia.designer.impl.AbstractTextDocument;
import com.brivavia.designer.impl.TextUndoListener;
import com.brivavia.designer.impl.XInsertTreeCellRenderer;
import com.brivavia.designer.impl.XInsertTreeNode;
import com.brivavia.designer.impl.XInsertTreeUtils;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.rule.Tag;
import com.brivavia.designer.rule.TagConfig;
import com.brivavia.dorado.utils.collection.ObjectCollection;
import com.brivavia.dorado.utils.xml.XmlBuilder;
import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlParseException;
import com.brivavia.syntax.JSyntaxTextArea;
import com.brivavia.syntax.SyntaxDocument;
import com.brivavia.syntax.tokenmarker.TokenMarker;
import com.brivavia.syntax.tokenmarker.XMLTokenMarker;

import java.awt.BorderLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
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

/**
 * JSP编辑器
 */
public class JspDocumentEditor extends AbstractDocumentEditor {
	
	/**
	 * Parsed root of the X-Insert config, shared by all editors; null until getXInsertRootNode
	 * first loads it successfully.
	 */
	private static XmlNode xInsertRootNode;
	
	protected JSyntaxTextArea editor = new JSyntaxTextArea();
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
	/**
	 * Time in milliseconds and selected path of the previous left click on the tree; together they
	 * detect a double click on one node.
	 */
	private long lastClickXInsertTree;
	private TreePath lastClickedPath;

	public JspDocumentEditor(Document document) {
		super(document);
		try {
			jbInit();
			tokenMarker = new XMLTokenMarker();
			undoListener = new TextUndoListener(this);
			editor.setProcessDoradoKeyPressed(false);
			
			//初始化X-Insert树
			treeXInsert.setCellRenderer(new XInsertTreeCellRenderer());
        	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeXInsert.getModel().getRoot();
        	// A missing or unparsable config throws here; the exception goes to ExceptionHandler,
        	// the expansion below is skipped, and the editor is still constructed.
        	XInsertTreeUtils.rebuild(rootNode, getXInsertRootNode());
        	// Only first-level children are expanded, because jbInit hides the root itself.
        	int ncount = rootNode.getChildCount();
        	for (int i=0; i<ncount; i++) {
        		DefaultMutableTreeNode node = (DefaultMutableTreeNode)rootNode.getChildAt(i);
        		treeXInsert.expandPath(new TreePath(node.getPath()));
        	}
        	treeXInsert.updateUI();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(3,3,3,3);
		this.setLayout(borderLayout1);
		this.setBorder(border1);
		// The ancestor listener places the split divider once the editor is added to a hierarchy
		// and its width is known.
		this.addAncestorListener(new JspDocumentEditor_this_ancestorAdapter(this));
		jPanel1.setLayout(borderLayout2);
		jPanel2.setLayout(borderLayout3);
		jPanel1.setBorder(null);
		treeXInsert.addMouseListener(new JspDocumentEditor_treeXInsert_mouseAdapter(this));
		treeXInsert.setRootVisible(false);
		treeXInsert.setShowsRootHandles(true);
		jLabel1.setBorder(null);
		jLabel1.setText(" X-Insert");
		
		this.add(splitPane, BorderLayout.CENTER);
		splitPane.add(jPanel1, JSplitPane.LEFT);
		jPanel1.add(editor, BorderLayout.CENTER);
		splitPane.add(jPanel2, JSplitPane.RIGHT);
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		jPanel2.add(jLabel1, BorderLayout.NORTH);
		jScrollPane1.setBorder(null);
		jScrollPane1.getViewport().add(treeXInsert, null);
	}
	
	//X-Insert Root
    private static XmlNode getXInsertRootNode() throws XmlParseException, IOException {
    	// Loaded lazily. The path is relative, so java.io.File resolves it against the process
    	// working directory; if building throws, the field stays null and the next call tries
    	// again.
    	if (xInsertRootNode == null) {
    		XmlBuilder builder = XmlFactory.createXmlBuilder();
        	XmlDocument xmlDoc = builder.buildDocument(new File("configs/jsp-xinsert.xml"));
        	xInsertRootNode = xmlDoc.getRootNode();
        }
		return xInsertRootNode;
	}

	@Override
	public void update(Document document, Object arg) {
		AbstractTextDocument textDoc = (AbstractTextDocument)document;
		SyntaxDocument content = (SyntaxDocument)textDoc.getContent();
		// Detaching before attaching keeps undoListener registered once, even when update runs
		// again for the same content.
		content.removeUndoableEditListener(undoListener);
		content.removeCompoundEditListener(undoListener);
		
		editor.setDocument(content);
		if (tokenMarker != null) {
			editor.setTokenMarker(tokenMarker);
		}
		
		content.addUndoableEditListener(undoListener);
		content.addCompoundEditListener(undoListener);
		refreshActions();
	}

	@Override
	public void post(Document document) {
		
	}

	@Override
	public void copyActionPerformed(ActionEvent e) {
		this.editor.copy();
	}

	@Override
	public void cutActionPerformed(ActionEvent e) {
		this.editor.cut();
	}

	@Override
	public void pasteActionPerformed(ActionEvent e) {
		try {
			Clipboard clipboard = getToolkit().getSystemClipboard();
			Transferable clipData = clipboard.getContents(null);
			// Throws if the clipboard holds no text; that case reaches ExceptionHandler through
			// the outer catch and nothing is pasted.
			String pasteString = (String)(clipData.getTransferData(DataFlavor.stringFlavor));

			if (pasteString == null || pasteString.length() == 0) {
				return;
			}
			
			// Only text starting with '<' is treated as copied controls, so leading whitespace
			// makes it a plain paste.
			if (pasteString.charAt(0) != '<') {
				// 粘贴普通文本
				this.editor.paste();
				return;
			}

			// 尝试解析粘贴的XML内容，并将Control节点转换为JSP标签
			StringBuffer xml = new StringBuffer();
			// A synthetic root lets several sibling elements parse as one document; for example,
			// two copied Control elements become two children of root.
			xml.append("<?xml version=\"1.0\"?>");
			xml.append("<root>");
			xml.append(pasteString);
			xml.append("</root>");
			
			XmlBuilder builder;
			XmlDocument xmlDoc;
			
			try {
				// 如果解析失败，直接粘贴原始内容
				builder = XmlFactory.createXmlBuilder();
				xmlDoc = builder.buildDocument(xml.toString());
				XmlNode[] nodes = xmlDoc.getRootNode().getChildren();
				// Every top-level element must be Control; a single element with another name
				// turns the whole operation into a plain paste.
				for (int i=0; i<nodes.length; i++) {
					XmlNode node = nodes[i];
					if (!node.getName().equals("Control")) {
						this.editor.paste();
						return;
					}
				}
				
				// 解析成功，将XML部分转换为JSP标签
				StringBuffer tags = new StringBuffer();
				ObjectCollection tagConfigs = TagConfig.getTags();
				// Each Control becomes one tag on its own line. With type="Button" id="b1": if
				// TagConfig has an entry for Button, the output is that entry's namespace and tag
				// name, as in <ns:tagName id="b1" />; otherwise it is <d:Control type="Button"
				// id="b1" />.
				for (int i=0; i<nodes.length; i++) {
					XmlNode node = nodes[i];
					String name = node.getAttributeString("type");
					Tag tagConfig = (Tag)tagConfigs.get(name);
					if (tagConfig != null) {
						if (tags.length() > 0) {
							tags.append('\n');
						}
						tags.append('<');
						tags.append(tagConfig.getNamespace());
						tags.append(':');
						tags.append(tagConfig.getTagName());
						tags.append(" id=\"");
						tags.append(node.getAttribute("id"));
						tags.append("\" />");
					} else {
						if (tags.length() > 0) {
							tags.append('\n');
						}
						tags.append("<d:Control");
						tags.append(" type=\"");
						tags.append(name);
						tags.append("\" id=\"");
						tags.append(node.getAttribute("id"));
						tags.append("\" />");
					}
				}
				
				// 如果有JSP标签则替换剪贴板的内容
				if (tags.length() > 0) {
					StringSelection clipString = new StringSelection(tags.toString());
			        clipboard.setContents(clipString, null);
			        this.editor.paste();
				} else {
					this.editor.paste();
				}
			} catch (Exception ex) {
				this.editor.paste();
			}
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	@Override
	public void undoActionPerformed(ActionEvent e) {
		// refreshActions runs only when the history reports that a step was actually undone.
		if (document.getOperationHistory().undo(this)) {
			refreshActions();
		}
	}

	@Override
	public void redoActionPerformed(ActionEvent e) {
		if (document.getOperationHistory().redo(this)) {
			refreshActions();
		}
	}

	@Override
	public void saveActionPerformed(ActionEvent e) {
		try {
			document.save();
		} catch (Exception ex) {
			ExceptionHandler.processException(ex);
		}
	}

	@Override
	public void helpActionPerformed(ActionEvent e) {
		
	}

	void this_ancestorAdded(AncestorEvent e) {
		// Gives the tree pane about 180 pixels on the right; at a width of 800 the divider goes to
		// 620. Widths of 480 or less leave the divider where it is.
		double location = this.getSize().getWidth() - 180;
		if (location > 300) {
			splitPane.setDividerLocation((int)location);
		}
	}

	void treeXInsert_mouseClicked(MouseEvent e) {
		TreePath path = treeXInsert.getSelectionPath();
        if (e.getButton() == MouseEvent.BUTTON1) {
        	long now = System.currentTimeMillis();
        	// 双击同一节点时插入其内容
        	if (lastClickedPath == path && now - lastClickXInsertTree < 400 
        			&& path != null) {		      		
        		XInsertTreeNode node = (XInsertTreeNode)path.getLastPathComponent();
        		if (node != null) {  
	        		// Only nodes of type 2 insert text; double-clicking any other node inserts
	        		// nothing.
	        		if (node.getType() == 2) {
	        			editor.setMagicSelectedText(XInsertTreeUtils.getXInsertContent(node));
					}
        		}
        	}
        	// Updated on every left click, so a quick third click pairs with the second and can
        	// insert again.
        	lastClickXInsertTree = now;
        	lastClickedPath = path;
        }
	}
}

/*
 * Base for nested editors that change the XML tree through undoable operations. Each setter builds
 * an operation holding the new value and the node's current value. It appends the operation to the
 * document's operation history under this editor and then executes it. The array variants loop
 * over the single-node methods and then mark the document changed and notify observers once,
 * passing this editor as the argument.
 */
package com.brivavia.designer.impl.xml;

import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.editor.NestedDocumentEditor;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.model.Operation;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

/**
 * 基于Xml文档模型的子编辑器 
 *
 */
public abstract class NestedXmlBasedDocumentEditor extends NestedDocumentEditor {	
	public NestedXmlBasedDocumentEditor(DocumentEditor parentEditor, Document document) {		
		super(parentEditor, document);		
	}

	public void beginOperationQueue() {
		// Brackets the history's queue with this editor. endOperationQueue closes it.
		document.getOperationHistory().beginQueue(this);
	}

	public void endOperationQueue() {
		document.getOperationHistory().endQueue();
	}
	
	public boolean hasOperationQueue(){
		return document.getOperationHistory().hasQueue();
	}
	
	public void setNodeAttribute(XmlNode node, String attribute, String value) {
		// The old value is read before execute runs, so undo can restore it. The single-node form
		// does not notify observers on its own.
		XmlModifyOperation op = XmlModifyOperation.getInstance(node, attribute, value, node.getAttribute(attribute));
		document.getOperationHistory().append(this, op);
		op.execute();
	}
	
	public void setNodeAttribute(XmlNode[] nodes, String attribute, String value){
		// An empty array returns before setChanged, so observers receive no notification.
		if (nodes.length == 0){
			return;
		}
		for(int i=0;i<nodes.length;i++){
			XmlNode node = nodes[i];
			setNodeAttribute(node, attribute, value);
		}
		document.setChanged();
		// A single notification covers all nodes, and this editor is the argument, so observers
		// can tell the change came from here.
		document.notifyObservers(this);	
	}
	
	public void setChildNodeContent(XmlNode node, String attribute, String value) {
		// The old child content is captured first, so that undo can put it back or remove the
		// child if it was empty.
		XmlChildContentOperation op = XmlChildContentOperation.getInstance(node, attribute, value, node.getChildContent(attribute));
		document.getOperationHistory().append(this, op);
		op.execute();
	}
	
	public void setChildNodesContent(XmlNode[] nodes, String attribute, String value){
		if (nodes.length == 0){
			return;
		}
		for(int i=0;i<nodes.length;i++){
			XmlNode node = nodes[i];
			setChildNodeContent(node, attribute, value);
		}
		document.setChanged();
		document.notifyObservers(this);	
	}
	
	public void setNodeContent(XmlNode node, String value) {
		// Unlike the array setters, this one does not mark the document changed or notify
		// observers.
		XmlContentOperation op = XmlContentOperation.getInstance(node, value, node.getContent());
		document.getOperationHistory().append(this, op);
		op.execute();
	}
		
	public XmlNode insertNode(XmlNode parentNode, String name){		
		// The new node is created by a fresh builder and then inserted through the undoable path.
		// It is returned so the caller can fill it in.
		XmlNode newNode = XmlFactory.createXmlBuilder().newNode(name);
		insertNode(parentNode, newNode);		
		return newNode;
	}
	
	public XmlNode insertNode(XmlNode parentNode, XmlNode node){
		Operation op = XmlInsertOperation.getInstance(parentNode,node);
		document.getOperationHistory().append(this, op);
		op.execute();
		return node;		
	}
	
	public XmlNode insertNode(XmlNode parentNode, XmlNode node, int index){
		// The index form passes the target position to the insert operation instead of letting it
		// choose one.
		Operation op = XmlInsertOperation.getInstance(parentNode,node,index);
		document.getOperationHistory().append(this, op);
		op.execute();
		return node;		
	}

	public void deleteNode(XmlNode node){
		Operation op = XmlDeleteOperation.getInstance(node);
		op.execute();
		document.getOperationHistory().append(this, op);
	}
	
	public void deleteNodes(XmlNode[] nodes){
		if (nodes.length == 0){
			return;
		}		
		// Each node gets its own delete operation in the history. Unlike the array setters,
		// nothing is marked changed or notified here.
		for(int i=0;i<nodes.length;i++){
			XmlNode node = nodes[i];
			Operation op = XmlDeleteOperation.getInstance(node);
			document.getOperationHistory().append(this, op);
			op.execute();			
		}		
	}
	
}

/*
 * Converts Dataset nodes between the plain form used on the clipboard and the wrapped form used in
 * the designer while copying and pasting in the property inspector. On paste, a Dataset whose type
 * is in the rules' wrapped-type set becomes type "Wrapper" and keeps its original type in
 * wrappedType. On copy, clones of the nodes are unwrapped instead, so the clipboard carries the
 * plain type and the document's own nodes keep "Wrapper".
 */
package com.brivavia.designer.impl.view;

import com.brivavia.designer.editor.DocumentEditor;
import com.brivavia.designer.inspector.PropertyInspector;
import com.brivavia.designer.model.Document;
import com.brivavia.designer.rule.XmlRules;
import com.brivavia.dorado.utils.xml.XmlNode;
import com.brivavia.dorado.utils.xml.XmlParseException;

import java.awt.HeadlessException;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ViewModelPropertyInspector extends PropertyInspector {

	public ViewModelPropertyInspector(DocumentEditor parentEditor,
								 Document document, XmlRules xmlRules) {
		super(parentEditor, document, xmlRules);
	}

	protected XmlNode[] getXmlNodesFromClipboard() throws XmlParseException, IOException,
			UnsupportedFlavorException, HeadlessException {
		// The cast needs the inspector to have been built with a ViewXmlRules instance; with any
		// other rules it throws ClassCastException on every paste.
		ViewXmlRules rules = (ViewXmlRules)getXmlRules();
		XmlNode[] nodes = super.getXmlNodesFromClipboard();
		for (int i = 0; i < nodes.length; i++) {
			XmlNode node = nodes[i];
			if ("Dataset".equals(node.getName())) {
				String type = node.getAttribute("type");
				// Example: a pasted Dataset with type "Tree", where "Tree" is in the set, ends up
				// as type="Wrapper" wrappedType="Tree".
				if (rules.getWrappedDataSetTypes().contains(type)) {
					node.setAttribute("type", "Wrapper");
					node.setAttribute("wrappedType", type);
				}
			}
		}
		return nodes;
	}

	@Override
	protected void putXmlNodesIntoClipboard(XmlNode[] nodes) {
		try {
			XmlNode[] clonedNodes = new XmlNode[nodes.length];
			for (int i = 0; i < nodes.length; i++) {
				// Edits are made on clones, so unwrapping for the clipboard never changes nodes
				// still in the document.
				XmlNode node = nodes[i].cloneNode();
				clonedNodes[i] = node;
				if ("Dataset".equals(node.getName())) {
					String type = node.getAttribute("type");
					if ("Wrapper".equals(type)) {
						node.setAttribute("type", node.getAttribute("wrappedType"));
						node.removeAttribute("wrappedType");
					}
				}
			}
			super.putXmlNodesIntoClipboard(clonedNodes);
		} catch (CloneNotSupportedException ex) {
			// If any clone fails, the trace is printed and nothing is put on the clipboard.
			ex.printStackTrace();
		}
	}
}

// Stands in for the runtime utility library's com.brivavia.dorado.utils.xml.XmlNode (one object per DOM element, kept in its user data).
package com.brivavia.dorado.utils.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XmlNode {
	private static final String KEY = XmlNode.class.getName();

	private Element element;

	private XmlNode(Element element) {
		this.element = element;
	}

	/** The one XmlNode of the element, so equals and hashCode are identity. */
	static XmlNode wrap(Element element) {
		if (element == null) {
			return null;
		}
		XmlNode node = (XmlNode) element.getUserData(KEY);
		if (node == null || node.element != element) {
			node = new XmlNode(element);
			element.setUserData(KEY, node, null);
		}
		return node;
	}

	Element getElement() {
		return element;
	}

	public String getName() {
		return element.getTagName();
	}

	public String getAttribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public String getAttributeString(String name) {
		return element.getAttribute(name);
	}

	public String getAttributeString(String name, String defaultValue) {
		String value = element.getAttribute(name);
		return (value.length() == 0) ? defaultValue : value;
	}

	public boolean getAttributeBoolean(String name) {
		return "true".equalsIgnoreCase(element.getAttribute(name));
	}

	public int getAttributeInt(String name, int defaultValue) {
		try {
			return Integer.parseInt(element.getAttribute(name).trim());
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	/** A null value removes the attribute. */
	public void setAttribute(String name, String value) {
		if (value == null) {
			element.removeAttribute(name);
		} else {
			element.setAttribute(name, value);
		}
	}

	public void setAttributeBoolean(String name, boolean value) {
		element.setAttribute(name, String.valueOf(value));
	}

	public void removeAttribute(String name) {
		element.removeAttribute(name);
	}

	/** The element's own text and CDATA; "" when it has none. */
	public String getContent() {
		StringBuffer sb = new StringBuffer();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Text) {
				sb.append(n.getNodeValue());
			}
		}
		return sb.toString();
	}

	/** Replaces the text; null leaves none. Text that was CDATA is written as CDATA again. */
	public void setContent(String content) {
		boolean cdata = false;
		Node n = element.getFirstChild();
		while (n != null) {
			Node next = n.getNextSibling();
			if (n instanceof Text) {
				cdata |= n instanceof CDATASection;
				element.removeChild(n);
			}
			n = next;
		}
		if (content != null) {
			element.appendChild(cdata ? element.getOwnerDocument().createCDATASection(content)
					: element.getOwnerDocument().createTextNode(content));
		}
	}

	public XmlNode getChild(String name) {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
				return wrap((Element) n);
			}
		}
		return null;
	}

	public XmlNode[] getChildren() {
		List list = new ArrayList();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add(wrap((Element) n));
			}
		}
		return (XmlNode[]) list.toArray(new XmlNode[list.size()]);
	}

	public String getChildContent(String name) {
		XmlNode child = getChild(name);
		return (child == null) ? null : child.getContent();
	}

	public String getChildContentString(String name) {
		XmlNode child = getChild(name);
		return (child == null) ? "" : child.getContent();
	}

	public int getChildContentInt(String name) {
		XmlNode child = getChild(name);
		try {
			return (child == null) ? 0 : Integer.parseInt(child.getContent().trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/** Sets the text of the first child of that name, appending the child if absent. */
	public void setChildContent(String name, String value) {
		XmlNode child = getChild(name);
		if (child == null) {
			child = addChild(name);
		}
		child.setContent(value);
	}

	public void removeChild(String name) {
		XmlNode child;
		while ((child = getChild(name)) != null) {
			child.removeFromParent();
		}
	}

	public XmlNode addChild(String name) {
		Element child = element.getOwnerDocument().createElement(name);
		element.appendChild(child);
		return wrap(child);
	}

	/** Appends the node, adopting it (the same XmlNode object) when it comes from another document. */
	public void addChild(XmlNode node) {
		Element child = node.element;
		if (child.getOwnerDocument() != element.getOwnerDocument()) {
			// Adoption drops the user data of the subtree, so the XmlNodes are put back.
			List wrappers = new ArrayList();
			collectWrappers(child, wrappers);
			element.getOwnerDocument().adoptNode(child);
			for (int i = 0; i < wrappers.size(); i++) {
				XmlNode wrapper = (XmlNode) wrappers.get(i);
				wrapper.element.setUserData(KEY, wrapper, null);
			}
		}
		element.appendChild(child);
	}

	private static void collectWrappers(Element e, List wrappers) {
		Object wrapper = e.getUserData(KEY);
		if (wrapper != null) {
			wrappers.add(wrapper);
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				collectWrappers((Element) n, wrappers);
			}
		}
	}

	/** Detaches the node from its parent element; does nothing for a detached node or the root. */
	public void removeFromParent() {
		Node parent = element.getParentNode();
		if (parent instanceof Element) {
			parent.removeChild(element);
		}
	}

	/** The parent element; null for the root element and for detached nodes. */
	public XmlNode getParent() {
		Node parent = element.getParentNode();
		return (parent instanceof Element) ? wrap((Element) parent) : null;
	}

	/** A deep, detached copy. */
	public XmlNode cloneNode() throws CloneNotSupportedException {
		return wrap((Element) element.cloneNode(true));
	}

	/**
	 * Only child steps: "a/b" from this element, "/a/b" from the root, "//a/b" with a at any
	 * depth (results in document order).
	 */
	public XmlNode[] getNodesByXPath(String path) {
		List result = new ArrayList();
		Element top = element;
		while (top.getParentNode() instanceof Element) {
			top = (Element) top.getParentNode();
		}
		if (path.startsWith("//")) {
			collectMatching(top, path.substring(2).split("/"), result);
		} else if (path.startsWith("/")) {
			String[] steps = path.substring(1).split("/");
			if (top.getTagName().equals(steps[0])) {
				collectChildren(top, steps, 1, result);
			}
		} else {
			collectChildren(element, path.split("/"), 0, result);
		}
		return (XmlNode[]) result.toArray(new XmlNode[result.size()]);
	}

	private static void collectChildren(Element e, String[] steps, int step, List result) {
		if (step == steps.length) {
			result.add(wrap(e));
			return;
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(steps[step])) {
				collectChildren((Element) n, steps, step + 1, result);
			}
		}
	}

	private static void collectMatching(Element e, String[] steps, List result) {
		Node n = e;
		int i = steps.length - 1;
		while (i >= 0 && n instanceof Element && ((Element) n).getTagName().equals(steps[i])) {
			n = n.getParentNode();
			i--;
		}
		if (i < 0) {
			result.add(wrap(e));
		}
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				collectMatching((Element) c, steps, result);
			}
		}
	}

	XmlNode findById(String id) {
		if (id != null && id.equals(getAttribute("id"))) {
			return this;
		}
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				XmlNode found = wrap((Element) n).findById(id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

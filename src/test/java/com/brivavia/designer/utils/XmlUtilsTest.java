/*
 * Checks that XmlUtils inserts a child at a given index or at the end, and that a delete returns
 * the removed child's former index, or -1 when the node is not a child.
 */
package com.brivavia.designer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivavia.dorado.utils.xml.XmlDocument;
import com.brivavia.dorado.utils.xml.XmlFactory;
import com.brivavia.dorado.utils.xml.XmlNode;

import org.junit.Test;

public class XmlUtilsTest {
	@Test
	public void insertAndDeleteKeepOrderAndReachTheOutput() throws Exception {
		XmlDocument doc = XmlFactory.createXmlBuilder().buildDocument(
				"<root><a/><b/><c/></root>");
		XmlNode root = doc.getRootNode();
		XmlNode node = XmlFactory.createXmlBuilder().buildDocument("<x/>").getRootNode();
		node.setAttribute("id", "n1");

		XmlUtils.insertXmlNode(root, node, 1);
		assertEquals("a,x,b,c", names(root));
		// Whitespace is stripped so the check holds whatever indentation the outputter adds.
		assertTrue(XmlFactory.createXmlOutputter().outputString(doc)
				.replaceAll("\\s", "").contains("<a/><xid=\"n1\"/><b/>"));

		// After the insert the children are a, x, b, c, so index 2 is b.
		assertEquals(2, XmlUtils.deleteXmlNode(root, root.getChildren()[2]));
		assertEquals(1, XmlUtils.deleteXmlNode(root, node));
		assertEquals("a,c", names(root));
		assertEquals(-1, XmlUtils.deleteXmlNode(root, node));
		// Index -1 appends, giving a, c, x.
		XmlUtils.insertXmlNode(root, node, -1);
		assertEquals("a,c,x", names(root));
	}

	private static String names(XmlNode parent) {
		StringBuffer buf = new StringBuffer();
		XmlNode[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			buf.append(i > 0 ? "," : "").append(children[i].getName());
		}
		return buf.toString();
	}
}

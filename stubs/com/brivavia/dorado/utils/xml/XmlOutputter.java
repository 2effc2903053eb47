// Stands in for the runtime utility library's com.brivavia.dorado.utils.xml.XmlOutputter (pretty-printed XML text).
package com.brivavia.dorado.utils.xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class XmlOutputter {
	private static final String INDENT = "  ";

	XmlOutputter() {
	}

	/** Writes the file in the document's declared encoding (UTF-8 if none). */
	public void output(XmlDocument document, String path) throws IOException {
		String encoding = document.getEncoding();
		String text = toText(document, Charset.forName(encoding).newEncoder());
		Writer out = new OutputStreamWriter(new FileOutputStream(path), encoding);
		try {
			out.write(text);
		} finally {
			out.close();
		}
	}

	public String outputString(XmlDocument document) {
		return toText(document, null);
	}

	/** The element alone, with no XML declaration. */
	public String outputString(XmlNode node) {
		StringBuffer sb = new StringBuffer();
		write(node.getElement(), "", sb, null);
		return sb.toString();
	}

	private String toText(XmlDocument document, CharsetEncoder encoder) {
		Document doc = document.getDocument();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"").append(doc.getXmlVersion()).append("\" encoding=\"")
				.append(document.getEncoding()).append("\"?>\n");
		for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof DocumentType) {
				DocumentType type = (DocumentType) n;
				sb.append("<!DOCTYPE ").append(type.getName());
				if (type.getPublicId() != null) {
					sb.append(" PUBLIC \"").append(type.getPublicId()).append("\" \"").append(type.getSystemId()).append('"');
				} else if (type.getSystemId() != null) {
					sb.append(" SYSTEM \"").append(type.getSystemId()).append('"');
				}
				if (type.getInternalSubset() != null) {
					sb.append(" [").append(type.getInternalSubset()).append(']');
				}
				sb.append('>');
			} else {
				write(n, "", sb, encoder);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	// A null indent writes the node compactly, as inside an element that holds text.
	private static void write(Node node, String indent, StringBuffer sb, CharsetEncoder encoder) {
		if (node instanceof Element) {
			Element e = (Element) node;
			sb.append('<').append(e.getTagName());
			NamedNodeMap attributes = e.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Node attribute = attributes.item(i);
				sb.append(' ').append(attribute.getNodeName()).append("=\"");
				escape(attribute.getNodeValue(), true, sb, encoder);
				sb.append('"');
			}
			if (e.getFirstChild() == null) {
				sb.append("/>");
				return;
			}
			sb.append('>');
			boolean compact = indent == null;
			for (Node n = e.getFirstChild(); n != null && !compact; n = n.getNextSibling()) {
				compact = n instanceof Text;
			}
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!compact) {
					sb.append('\n').append(indent).append(INDENT);
				}
				write(n, compact ? null : indent + INDENT, sb, encoder);
			}
			if (!compact) {
				sb.append('\n').append(indent);
			}
			sb.append("</").append(e.getTagName()).append('>');
		} else if (node instanceof CDATASection) {
			sb.append("<![CDATA[").append(node.getNodeValue()).append("]]>");
		} else if (node instanceof Text) {
			escape(node.getNodeValue(), false, sb, encoder);
		} else if (node instanceof Comment) {
			sb.append("<!--").append(node.getNodeValue()).append("-->");
		} else if (node instanceof ProcessingInstruction) {
			ProcessingInstruction pi = (ProcessingInstruction) node;
			sb.append("<?").append(pi.getTarget());
			if (pi.getData() != null && pi.getData().length() > 0) {
				sb.append(' ').append(pi.getData());
			}
			sb.append("?>");
		}
	}

	private static void escape(String s, boolean attribute, StringBuffer sb, CharsetEncoder encoder) {
		for (int i = 0; i < s.length(); ) {
			int cp = s.codePointAt(i);
			i += Character.charCount(cp);
			switch (cp) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\r': sb.append("&#13;"); break;
				case '"': sb.append(attribute ? "&quot;" : "\""); break;
				case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
				case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
				default:
					String c = new String(Character.toChars(cp));
					if (cp > 127 && encoder != null && !encoder.canEncode(c)) {
						sb.append("&#").append(cp).append(';');
					} else {
						sb.append(c);
					}
			}
		}
	}
}

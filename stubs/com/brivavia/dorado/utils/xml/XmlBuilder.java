// Stands in for the runtime utility library's com.brivavia.dorado.utils.xml.XmlBuilder (parsing through the JDK's DOM).
package com.brivavia.dorado.utils.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlBuilder {
	private DocumentBuilder builder;
	private Document scratch;

	XmlBuilder() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setCoalescing(false);
		factory.setIgnoringComments(false);
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
			throw new IllegalStateException(ex.getMessage());
		}
		// External DTDs and entities are never fetched.
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		builder.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException ex) {
			}

			public void error(SAXParseException ex) {
			}

			public void fatalError(SAXParseException ex) throws SAXException {
				throw ex;
			}
		});
	}

	public XmlDocument buildDocument(File file) throws XmlParseException, IOException {
		InputStream in = new FileInputStream(file);
		try {
			InputSource source = new InputSource(in);
			source.setSystemId(file.toURI().toString());
			return parse(source, file.getPath());
		} finally {
			in.close();
		}
	}

	public XmlDocument buildDocument(InputStream in) throws XmlParseException, IOException {
		return parse(new InputSource(in), null);
	}

	public XmlDocument buildDocument(String xml) throws XmlParseException {
		try {
			return parse(new InputSource(new StringReader(xml)), null);
		} catch (IOException ex) {
			throw new XmlParseException(ex.getMessage(), ex);
		}
	}

	/** A detached element; addChild puts it into a document. */
	public XmlNode newNode(String name) {
		if (scratch == null) {
			scratch = builder.newDocument();
		}
		return XmlNode.wrap(scratch.createElement(name));
	}

	private XmlDocument parse(InputSource source, String name) throws XmlParseException, IOException {
		Document document;
		try {
			document = builder.parse(source);
		} catch (SAXParseException ex) {
			throw new XmlParseException((name == null ? "" : name + ": ") + "line " + ex.getLineNumber()
					+ ", column " + ex.getColumnNumber() + ": " + ex.getMessage(), ex);
		} catch (SAXException ex) {
			throw new XmlParseException((name == null ? "" : name + ": ") + ex.getMessage(), ex);
		}
		dropWhitespace(document.getDocumentElement());
		return new XmlDocument(document);
	}

	private static void dropWhitespace(Node node) {
		Node n = node.getFirstChild();
		while (n != null) {
			Node next = n.getNextSibling();
			if (n instanceof Text && !(n instanceof CDATASection) && n.getNodeValue().trim().length() == 0) {
				node.removeChild(n);
			} else {
				dropWhitespace(n);
			}
			n = next;
		}
	}
}

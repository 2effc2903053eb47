// Stands in for the runtime utility library's com.brivavia.dorado.utils.xml.XmlFactory.
package com.brivavia.dorado.utils.xml;

public final class XmlFactory {
	private XmlFactory() {
	}

	public static XmlBuilder createXmlBuilder() {
		return new XmlBuilder();
	}

	public static XmlOutputter createXmlOutputter() {
		return new XmlOutputter();
	}
}

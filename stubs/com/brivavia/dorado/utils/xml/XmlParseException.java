// Stands in for the runtime utility library's com.brivavia.dorado.utils.xml.XmlParseException.
package com.brivavia.dorado.utils.xml;

public class XmlParseException extends Exception {
	public XmlParseException(String message, Throwable cause) {
		super(message, cause);
	}
}

// Stands in for the runtime utility library's com.brivavia.dorado.utils.xml.LoadXmlPropertyException.
package com.brivavia.dorado.utils.xml;

public class LoadXmlPropertyException extends Exception {
	public LoadXmlPropertyException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Unchecked exception that ExceptionHandler.processException ignores, so throwing it ends an
 * operation without any dialog.
 */
package com.brivavia.designer.common;

public class AbortException extends RuntimeException {
	public AbortException() {
		super();
	}
	public AbortException(String text) {
		super(text);
	}
	public AbortException(Throwable t) {
		super(t);
	}
}

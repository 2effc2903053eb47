/*
 * Turns a throwable into a warning dialog over the main frame. AbortException is ignored silently.
 * ServiceException shows its own error type and message. Any other throwable is printed and then
 * shown by its message.
 */
package com.brivavia.designer.common;

import com.brivavia.designer.Application;
import com.brivavia.designer.service.ServiceException;
import com.brivavia.dorado.utils.StringHelper;

import javax.swing.JOptionPane;

import org.apache.commons.lang.ClassUtils;

public final class ExceptionHandler {
	private ExceptionHandler() {
	}

	public static void processException(Throwable throwable) {
		if (!(throwable instanceof AbortException)) {
			if (throwable instanceof ServiceException) {
				String errType = ((ServiceException) throwable).getErrType();
				String errMessage = ((ServiceException) throwable).getErrMessage();
				processException(errType, errMessage);
			} else {
				throwable.printStackTrace();
				String type = throwable.getClass().getName();
				String message = throwable.getMessage();
				// An exception with no message falls back to its short class name, so a
				// java.io.IOException shows "IOException".
				if (StringHelper.isEmpty(message)) {
					message = ClassUtils.getShortClassName(throwable.getClass());
				}
				processException(type, message);
			}
		}
	}

	public static void processException(String type, String message) {
		String text;
		// The message is preferred, and the type is shown only when the message is empty.
		if (StringHelper.isNotEmpty(message)) {
			text = message;
		} else {
			text = type;
		}
		JOptionPane.showMessageDialog(Application.getMainFrame(), text, "Exception", JOptionPane.WARNING_MESSAGE);
	}
}

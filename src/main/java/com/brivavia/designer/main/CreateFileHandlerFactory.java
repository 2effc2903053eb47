/*
 * Builds a CreateFileHandler from a class name by reflection, falling back to
 * DefaultCreateFileHandler.
 */
package com.brivavia.designer.main;

import org.apache.commons.lang.StringUtils;

public final class CreateFileHandlerFactory {
	private CreateFileHandlerFactory() {
		
	}
	
	public static CreateFileHandler createHandler(String clazz) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		// Only null falls back; an empty string goes to Class.forName unchanged.
		String cls = StringUtils.defaultString(clazz, "com.brivavia.designer.main.DefaultCreateFileHandler");
		Class handlerClass = Class.forName(cls);
		// The class needs an accessible no-argument constructor, and it must implement the
		// interface or the cast fails.
		return (CreateFileHandler)handlerClass.newInstance();
	}
}

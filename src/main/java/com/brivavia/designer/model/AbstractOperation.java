/*
 * Makes an operation's first execution run the same code as redo.
 */
package com.brivavia.designer.model;

public abstract class AbstractOperation implements Operation {

	public void execute() {
		redo();
	}	
}

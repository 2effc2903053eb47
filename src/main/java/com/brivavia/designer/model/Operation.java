/*
 * A reversible edit: execute applies it, undo reverts it and redo applies it again.
 */
package com.brivavia.designer.model;

public interface Operation{

	public void execute();
	
	public void undo();
	
	public void redo();
}

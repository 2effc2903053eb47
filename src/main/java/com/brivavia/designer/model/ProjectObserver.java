/*
 * Callback a Project invokes with itself and an optional argument.
 */
package com.brivavia.designer.model;

public interface ProjectObserver {
	public void update(Project project, Object arg);
}

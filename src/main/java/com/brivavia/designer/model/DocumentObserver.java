/*
 * Callback that a Document calls on registration and on each flagged notification.
 */
package com.brivavia.designer.model;

public interface DocumentObserver {

	public void update(Document document,Object arg);
}

/*
 * Callback that a DesignerModel calls on registration and on each flagged notification.
 */
package com.brivavia.designer.model;

public interface DesignerModelObserver {

	public void update(DesignerModel model,Object arg);
}

/*
 * Event for an outline node drag, built either at drag start from a gesture event or at the drop
 * from a drop event. Only the event given to the constructor is stored, and the other getter
 * returns null. A shift flag can be set afterwards.
 */
package com.brivavia.designer.inspector;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.util.EventObject;

/**
 * <p>表示 node 拖放操作的 event</p>
 */
public class OutlineDragEvent extends EventObject {
	private DragGestureEvent dragGestureEvent;
	private DragSourceDropEvent dragSourceDropEvent;
	/**
	 * Neither constructor sets this, so it stays false until setShiftDown is called.
	 */
	private boolean shiftDown;

	public OutlineDragEvent(Object source, DragGestureEvent dragGestureEvent) {
		super(source);
		this.dragGestureEvent = dragGestureEvent;
	}

	public OutlineDragEvent(Object source,
			DragSourceDropEvent dragSourceDropEvent) {
		super(source);
		this.dragSourceDropEvent = dragSourceDropEvent;
	}

	public DragGestureEvent getDragGestureEvent() {
		return dragGestureEvent;
	}

	public DragSourceDropEvent getDragSourceDropEvent() {
		return dragSourceDropEvent;
	}

	public boolean isShiftDown() {
		return shiftDown;
	}

	public void setShiftDown(boolean shiftDown) {
		this.shiftDown = shiftDown;
	}
}

/*
 * Callbacks for the start and end of an outline node drag, each receiving an OutlineDragEvent.
 */
package com.brivavia.designer.inspector;

import java.util.EventListener;

/**
 * <p>在拖拽过程中侦听 drag 操作</p>
 */
public interface OutlineDragListener extends EventListener {
	void dragStart(OutlineDragEvent ode);

	void dragEnd(OutlineDragEvent ode);
}

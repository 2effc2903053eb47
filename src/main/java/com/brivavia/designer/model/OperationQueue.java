/*
 * Groups operations into one step: undo reverses them newest first and redo replays them in
 * insertion order.
 */
package com.brivavia.designer.model;

import java.util.List;
import java.util.Vector;

public class OperationQueue extends AbstractOperation {
	private List list = new Vector();

	public void addOperation(Operation op) {
		list.add(op);
	}

	public List getNestedOperations() {
		return list;
	}

	public void undo() {
		int count = list.size();
		for (int i = count - 1; i >= 0; i--) {
			Operation op = (Operation) list.get(i);
			op.undo();
		}
	}

	public void redo() {
		int count = list.size();
		for (int i = 0; i < count; i++) {
			Operation op = (Operation) list.get(i);
			op.redo();
		}
	}
}

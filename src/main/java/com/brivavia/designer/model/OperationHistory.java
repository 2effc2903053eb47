/*
 * Records undoable operations for one owner object at a time in an undo list and a redo list.
 * append adds an operation and clears the redo list. undo and redo move the newest entry from one
 * list to the other. A queue opened by beginQueue sits in the undo list as a single entry, and
 * later appends go into it until endQueue or cancelQueue. A weak reference to the newest operation
 * at save time lets atSavePoint tell whether the history is back where it was saved.
 */
package com.brivavia.designer.model;

import com.brivavia.designer.Setting;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public final class OperationHistory {
	/**
	 * Current owner of the history. Undo and redo act only when the caller is this object,
	 * compared by identity.
	 */
	private Object observer;
	private LinkedList undoList = new LinkedList();
	private LinkedList redoList = new LinkedList();

	private OperationQueue queue;
	/**
	 * Compared by identity with the newest undoable operation. Being weak, it does not keep an
	 * operation alive once both lists drop it.
	 */
	private WeakReference savePointOperation;
	private boolean forceUnsaved;
	private int maxSize;

	public OperationHistory() {
		maxSize = Setting.getInt("maxUndoCount", 0);
	}

	public synchronized void append(Object observer, Operation op) {
		// An append from the current owner clears redo. An append from another owner wipes both
		// lists and resets forceUnsaved to false.
		if (this.observer == null || this.observer == observer) {
			redoList.clear();
		} else {
			clear(false);
		}
		this.observer = observer;

		// While a queue is open, the operation is nested in it instead, so the whole group is
		// undone as one step.
		if (hasQueue()) {
			queue.addOperation(op);
		} else {
			// A maxSize of zero or less means unbounded. Otherwise, with maxSize 3 and 3 or more
			// entries, the oldest are dropped first so the list stays at 3.
			while (maxSize > 0 && undoList.size() >= maxSize) {
				undoList.removeFirst();
			}
			undoList.addLast(op);
		}
	}

	public synchronized OperationQueue beginQueue(Object observer) {
		if (hasQueue()) {
			cancelQueue();
		}
		OperationQueue q = new OperationQueue();
		// The queue is appended before it becomes current, so it lands in undoList and not inside
		// itself.
		append(observer, q);
		queue = q;
		return queue;
	}

	public synchronized void endQueue() {
		if (queue != null) {
			List ops = queue.getNestedOperations();
			// An empty queue would be an undo step that does nothing, so it is removed instead.
			if (ops.size() == 0) {
				cancelQueue();
			} else {
				queue = null;
			}
		}
	}

	public synchronized void cancelQueue() {
		if (queue != null) {
			// Reverses the nested operations before dropping the queue, restoring the state from
			// before beginQueue.
			queue.undo();
			undoList.remove(queue);
			queue = null;
		}
	}

	public boolean hasQueue() {
		return queue != null;
	}

	public synchronized boolean undo(Object observer) {
		if (canUndo(observer)) {
			Operation op = (Operation) undoList.getLast();
			if (op != null) {
				op.undo();
				forceUnsaved = false;
				redoList.addFirst(op);
				undoList.removeLast();
				return true;
			}
		}
		return false;
	}

	public synchronized boolean redo(Object observer) {
		if (canRedo(observer)) {
			Operation op = (Operation) redoList.getFirst();
			if (op != null) {
				op.redo();
				forceUnsaved = false;
				undoList.addLast(op);
				redoList.removeFirst();
				return true;
			}
		}
		return false;
	}

	public boolean canUndo(Object observer) {
		return this.observer == observer && !undoList.isEmpty();
	}

	public boolean canRedo(Object observer) {
		return this.observer == observer && !redoList.isEmpty();
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void setSavePoint() {
		forceUnsaved = false;
		if (undoList.size() > 0) {
			savePointOperation = new WeakReference(undoList.getLast());
		} else {
			savePointOperation = null;
		}
	}

	public boolean atSavePoint() {
		if (forceUnsaved) {
			return false;
		}
		if (savePointOperation == null) {
			return undoList.size() == 0;
		} else if (undoList.size() > 0) {
			// True only while the same operation is still newest. Undoing past it or appending
			// after it makes this false.
			return (savePointOperation.get() == undoList.getLast());
		} else {
			return false;
		}
	}

	public boolean isForceUnsaved() {
		return forceUnsaved;
	}

	public void setForceUnsaved(boolean forceUnsaved) {
		this.forceUnsaved = forceUnsaved;
	}

	/**
	 * Unlike cancelQueue, this drops an open queue without undoing it, and the owner is kept.
	 */
	public void clear(boolean unsaved) {
		undoList.clear();
		redoList.clear();
		forceUnsaved = unsaved;
		queue = null;
	}
}

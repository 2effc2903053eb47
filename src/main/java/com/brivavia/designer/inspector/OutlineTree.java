/*
 * Implements a drag-aware outline tree whose rows are ExTreeNode objects. The default drag source
 * watches for a copy-or-move gesture on the tree. When one starts, the tree records whether Shift
 * was held and notifies each registered OutlineDragListener. While the pointer moves, the row
 * under it becomes the drag target node. When the drop ends, listeners get an end event and the
 * target is cleared. Double clicks replace the selection with the children of the selected node,
 * and findNearestTreeNodeByXmlNode maps an XML node onto the deepest matching tree row.
 */
package com.brivavia.designer.inspector;

import com.brivavia.designer.rule.ExTreeNode;
import com.brivavia.dorado.utils.xml.XmlNode;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class OutlineTree extends JTree implements DragGestureListener,
		DragSourceListener, DragSourceMotionListener {

	/**
	 * Row currently under the drag pointer; null outside a drag, since dragDropEnd resets it.
	 */
	private ExTreeNode dragTargetNode;
	/**
	 * Copy-on-write list: add and remove swap in a modified clone, so the fire methods can loop
	 * over the reference they read without locking.
	 */
	private transient Vector outLineDragListeners;
	/**
	 * Set once per gesture in dragGestureRecognized and copied into the end event, so the Shift
	 * state at drag start is what listeners see at drop.
	 */
	private boolean draggingShiftDown;

	public OutlineTree() {
		super();

		setCellRenderer(new InspectorTreeCellRenderer());

		DragSource dragSource = DragSource.getDefaultDragSource();

		// The tree listens to its own gesture, so dragGestureRecognized runs for drags started on
		// it.
		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	protected void setDropTargetNode(ExTreeNode treeNode) {
		// Refreshing only on change keeps a pointer that stays over one row from triggering
		// updateUI on every motion event.
		if (dragTargetNode != treeNode) {
			dragTargetNode = treeNode;

			updateUI();
		}
	}

	public ExTreeNode getDragTargetNode() {
		return dragTargetNode;
	}

	public boolean isDraggingShiftDown() {
		return draggingShiftDown;
	}

	public void dragMouseMoved(DragSourceDragEvent dsde) {
		// Motion from drags started in other components is ignored. Screen coordinates are made
		// tree-relative by subtracting the tree's screen origin; for example, a pointer at (500,
		// 300) over a tree at (400, 200) tests tree point (100, 100).
		if (dsde.getDragSourceContext().getComponent() == this) {
			Point p = this.getLocationOnScreen();
			int x = (int) Math.round(dsde.getX() - p.getX());
			int y = (int) Math.round(dsde.getY() - p.getY());

			TreePath path = getPathForLocation(x, y);
			// Over empty space no path is found, so the previous target row is kept.
			if (path != null) {
				ExTreeNode treeNode = (ExTreeNode) path.getLastPathComponent();
				setDropTargetNode(treeNode);
			}
		}
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
		InputEvent trigger = dge.getTriggerEvent();
		draggingShiftDown = ((trigger.getModifiers() & InputEvent.SHIFT_MASK) != 0);
		// The tree does not start the drag itself; it only hands the gesture to listeners inside
		// the event.
		OutlineDragEvent event = new OutlineDragEvent(this, dge);
		fireDragStart(event);
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {

		// Listeners get the end event before the target is cleared, so getDragTargetNode() still
		// returns the drop node inside dragEnd.
		OutlineDragEvent event = new OutlineDragEvent(this, dsde);
		// The shift flag comes from the gesture recorded at drag start, not from the drop event.
		event.setShiftDown(draggingShiftDown);
		fireDragEnd(event);

		setDropTargetNode(null);
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public synchronized void removeOutLineDragListener(OutlineDragListener l) {
		if ((outLineDragListeners != null)
				&& outLineDragListeners.contains(l)) {
			// Removing an unregistered listener, or removing from a tree with no listeners, does
			// nothing.
			Vector v = (Vector) outLineDragListeners.clone();
			v.removeElement(l);
			outLineDragListeners = v;
		}
	}

	public synchronized void addOutLineDragListener(OutlineDragListener l) {
		Vector v = (outLineDragListeners == null) ? new Vector(2)
				: (Vector) outLineDragListeners.clone();
		// A duplicate registration is ignored, so each listener is called at most once per event.
		if (!v.contains(l)) {
			v.addElement(l);
			outLineDragListeners = v;
		}
	}

	protected void fireDragStart(OutlineDragEvent e) {
		if (outLineDragListeners != null) {
			// Iterates a snapshot, so listeners added or removed during dispatch only affect later
			// events.
			Vector listeners = outLineDragListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((OutlineDragListener) listeners.elementAt(i)).dragStart(e);
			}
		}
	}

	protected void fireDragEnd(OutlineDragEvent e) {
		if (outLineDragListeners != null) {
			Vector listeners = outLineDragListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((OutlineDragListener) listeners.elementAt(i)).dragEnd(e);
			}
		}
	}

	protected void processMouseEvent(MouseEvent e) {
		// Every event with a click count of 2 is consumed here and never reaches super. On
		// release, a selected node with three children turns into a selection of those three rows,
		// while a leaf leaves the selection unchanged.
		if (e.getClickCount() == 2) {
			if (e.getID() == MouseEvent.MOUSE_RELEASED) {
				TreePath path = this.getSelectionPath();
				if (path != null) {
					ExTreeNode node = (ExTreeNode) path.getLastPathComponent();
					int count = node.getChildCount();
					if (count == 0) {
						return;
					}
					
					TreePath[] paths = new TreePath[count];

					int i = 0;
					for (Enumeration enu = node.children(); enu
							.hasMoreElements(); i++) {
						paths[i] = new TreePath(
								((ExTreeNode) enu.nextElement()).getPath());
					}
					this.setSelectionPaths(paths);
				}
			}

		} else {
			super.processMouseEvent(e);
		}
	}

	public void setDraggingShiftDown(boolean draggingShiftDown) {
		this.draggingShiftDown = draggingShiftDown;
	}
	
	public ExTreeNode findNearestTreeNodeByXmlNode(XmlNode xmlNode) {
		// Holds the XML ancestor chain from xmlNode itself at index 0 up to its top-level ancestor
		// at the last index; xmlNode must not be null.
		List xmlPath = new ArrayList();
		XmlNode pathNode = xmlNode;

		do {
			xmlPath.add(pathNode);
			pathNode = pathNode.getParent();
		} while (pathNode != null);

		ExTreeNode treeNode = (ExTreeNode) getModel().getRoot();

		int pathSize = xmlPath.size();
		// Starts at pathSize - 2 because the top-level XML ancestor stands for the tree root. For
		// the chain root > a > b, the list is [b, a, root], so a is matched and then b.
		for (int i = pathSize - 2; i >= 0; i--) {
			pathNode = (XmlNode) xmlPath.get(i);

			ExTreeNode childNode = (ExTreeNode) treeNode.getFirstChild();
			boolean found = false;
			while (childNode != null) {
				if (pathNode.equals(childNode.getNode())) {
					treeNode = childNode;
					found = true;
					break;
				}
				childNode = (ExTreeNode) childNode.getNextSibling();
			}
			
			// The first level with no matching child stops the descent and returns the deepest
			// match so far, which is the tree root if nothing matches.
			if (!found) {
				return treeNode;
			}
		}
		return treeNode;
	}	
}

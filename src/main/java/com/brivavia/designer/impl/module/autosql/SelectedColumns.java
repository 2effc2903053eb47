/*
 * Keeps an ordered list of SelectedColumn objects whose names differ regardless of case, and
 * notifies listeners of additions and index-based removals. Both add methods give an incoming
 * column a numeric suffix until no stored name matches, then insert it and fire columnAdded.
 * Listeners live in a copy-on-write Vector, so a fire loop keeps iterating the snapshot it started
 * with.
 */
package com.brivavia.designer.impl.module.autosql;

import java.util.List;
import java.util.Vector;

public class SelectedColumns {
    private List columns = new Vector();
    private transient Vector selectedColumnChangedListeners;

    public SelectedColumn get(int index) {
        return (SelectedColumn) columns.get(index);
    }

    /**
     * Case-insensitive linear search returning the first match or null; stored names must be
     * non-null, since equalsIgnoreCase is called on them.
     */
    public SelectedColumn get(String name) {
        int size = columns.size();
        for (int i = 0; i < size; i++) {
            SelectedColumn column = get(i);
            if (column.getName().equalsIgnoreCase(name)) {
                return column;
            }
        }
        return null;
    }

    private boolean checkDuplicate(SelectedColumn column) throws IllegalArgumentException {
        String name = column.getName();
        return get(name) != null;
    }

    /**
     * The suffix always goes on the original name: with "Id" and "ID1" present, the column becomes
     * "Id2", not "Id11". The column must not already be in the list, or it would keep matching
     * itself.
     */
    public void add(SelectedColumn column) {
        String name = column.getName();
        int i = 0;
        while (checkDuplicate(column)) {
            i = i + 1;
            column.setName(name + i);
        }
        columns.add(column);
        fireColumnAdded(new SelectedColumnChangedEvent(this, column));
    }

    public void add(int index, SelectedColumn column) {
        String name = column.getName();
        int i = 0;
        while (checkDuplicate(column)) {
            i = i + 1;
            column.setName(name + i);
        }
        columns.add(index, column);
        fireColumnAdded(new SelectedColumnChangedEvent(this, column));
    }

    /**
     * Only this index-based remove fires columnRemoved; remove(SelectedColumn) changes the list
     * without notifying.
     */
    public SelectedColumn remove(int index) {
        SelectedColumn column = (SelectedColumn) columns.remove(index);
        fireColumnRemoved(new SelectedColumnChangedEvent(this, column));
        return column;
    }

    public boolean remove(SelectedColumn column) {
        return columns.remove(column);
    }

    /**
     * Removal goes through remove(int), so listeners see columnRemoved; the reinsertion at to, an
     * index into the shortened list, fires no event.
     */
    public void move(int from, int to) {
        SelectedColumn column = remove(from);
        columns.add(to, column);
    }

    public int size() {
        return columns.size();
    }

    public synchronized void removeSelectedColumnChangedListener(SelectedColumnChangedListener l) {
        if (selectedColumnChangedListeners != null && selectedColumnChangedListeners.contains(l)) {
            Vector v = (Vector) selectedColumnChangedListeners.clone();
            v.removeElement(l);
            selectedColumnChangedListeners = v;
        }
    }

    public synchronized void addSelectedColumnChangedListener(SelectedColumnChangedListener l) {
        // Adding to a clone leaves any running fire loop on the old Vector; a listener already
        // registered is not added twice.
        Vector v = (selectedColumnChangedListeners == null) ? new Vector(2) : (Vector) selectedColumnChangedListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            selectedColumnChangedListeners = v;
        }
    }

    protected void fireColumnAdded(SelectedColumnChangedEvent e) {
        if (selectedColumnChangedListeners != null) {
            // The field is read once, so a listener change during the loop replaces the Vector
            // rather than altering this one.
            Vector listeners = selectedColumnChangedListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((SelectedColumnChangedListener) listeners.elementAt(i)).columnAdded(e);
            }
        }
    }

    protected void fireColumnRemoved(SelectedColumnChangedEvent e) {
        if (selectedColumnChangedListeners != null) {
            Vector listeners = selectedColumnChangedListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((SelectedColumnChangedListener) listeners.elementAt(i)).columnRemoved(e);
            }
        }
    }
}

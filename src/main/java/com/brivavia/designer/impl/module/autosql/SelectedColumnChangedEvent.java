/*
 * Carries the SelectedColumn that was added or removed, with the firing object as source; the
 * column can be replaced later.
 */
package com.brivavia.designer.impl.module.autosql;

import java.util.EventObject;

public class SelectedColumnChangedEvent extends EventObject {
    private SelectedColumn column;

    public SelectedColumnChangedEvent(Object source, SelectedColumn column) {
        super(source);
        this.column = column;
    }

    public SelectedColumn getColumn() {
        return column;
    }

    public void setColumn(SelectedColumn column) {
        this.column = column;
    }
}

/*
 * Callbacks that SelectedColumns invokes after a column is added or removed.
 */
package com.brivavia.designer.impl.module.autosql;

import java.util.EventListener;

public interface SelectedColumnChangedListener extends EventListener {
    public void columnAdded(SelectedColumnChangedEvent e);

    public void columnRemoved(SelectedColumnChangedEvent e);
}

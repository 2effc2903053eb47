/*
 * Callbacks for selection changes and for join tables being added or removed; each receives a
 * JoinTableEvent.
 */
package com.brivavia.designer.impl.module.autosql;

import java.util.EventListener;

public interface JoinTableListener extends EventListener {
	public void selectionChanged(final JoinTableEvent event);

	public void joinTableAdded(final JoinTableEvent event);

	public void joinTableRemoved(final JoinTableEvent event);

}

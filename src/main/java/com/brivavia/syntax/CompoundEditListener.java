package com.brivavia.syntax;

import java.util.EventListener;

/**
 * Observer listens to a compound edit(undo) operation start or end.
 *
 * @see CompoundEditEvent
 */
public interface CompoundEditListener extends EventListener {
    /**
     * Called when a compound edit(undo) operation is about to start.
     */
    void startCompoundEdit(CompoundEditEvent evt);

    /**
     * Called when a compound edit(undo) operation is about to end.
     */
    void endCompoundEdit(CompoundEditEvent evt);
}
